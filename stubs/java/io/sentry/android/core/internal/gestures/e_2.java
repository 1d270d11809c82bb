package io.sentry.android.core.internal.gestures;

import io.sentry.SentryOptions;

/**
 * Stand-in for sentry-android's gesture listener (optimizer name e_2), written from the merged
 * caller app.dish.TaggedCallback: c holds the options whose logger is used.
 */
public final class e_2 {
    public final SentryOptions c;

    public e_2(SentryOptions c) {
        this.c = c;
    }
}
