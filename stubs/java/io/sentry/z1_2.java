package io.sentry;

/**
 * Stand-in for Sentry's "with scope" callback (optimizer name z1_2), written from the merged caller
 * app.dish.TaggedCallback.
 */
public interface z1_2 {
    void b(y1_2 scope);
}
