package io.sentry.android.core.cache;

import io.sentry.SentryOptions;
import io.sentry.cache.c_2;

/**
 * Stand-in for sentry-android's envelope cache (optimizer name a_2), written from the merged
 * caller app.dish.TaggedCallback.
 */
public final class a_2 extends c_2 {
    public a_2(SentryOptions options) {
        super(options);
    }
}
