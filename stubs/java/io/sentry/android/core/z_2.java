package io.sentry.android.core;

/**
 * Stand-in for a sentry-android holder (optimizer name z_2) that app.dialog.ResultCallback kind 21
 * keeps as its target; it only holds what it is built with.
 */
public final class z_2 {
    public final Object b;

    public z_2(Object b) {
        this.b = b;
    }
}
