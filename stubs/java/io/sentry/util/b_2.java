package io.sentry.util;

/**
 * Stand-in for Sentry's consumer callback (optimizer name b_2), written from the merged caller
 * app.dish.TaggedCallback.
 */
public interface b_2 {
    void accept(Object value);
}
