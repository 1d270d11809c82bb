package io.sentry.cache;

import io.sentry.SentryOptions;

import java.nio.charset.Charset;

/**
 * Stand-in for Sentry's envelope cache base (optimizer name c_2), written from the merged caller
 * app.dish.TaggedCallback: b the options, h the charset of cache files.
 */
public class c_2 {
    public static final Charset h = Charset.forName("UTF-8");
    public final SentryOptions b;

    public c_2(SentryOptions b) {
        this.b = b;
    }
}
