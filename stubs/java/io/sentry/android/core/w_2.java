package io.sentry.android.core;

/**
 * Stand-in for sentry-android's ANR report holder (optimizer name w_2), written from the merged
 * caller app.dish.TaggedCallback: e is the report timestamp, null when unknown.
 */
public final class w_2 {
    public final Long e;

    public w_2(Long e) {
        this.e = e;
    }
}
