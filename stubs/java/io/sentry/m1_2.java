package io.sentry;

/**
 * Stand-in for a Sentry singleton (optimizer name m1_2) that app.dialog.ResultCallback kind 21
 * only hands to io.sentry.android.core.z_2; b is the instance.
 */
public final class m1_2 {
    public static final m1_2 b = new m1_2();
}
