package io.sentry;

/**
 * Stand-in for Sentry's "read the next value" callback (optimizer name w0_2), written from the
 * merged caller app.dish.TaggedCallback: d() gives the value.
 */
public interface w0_2 {
    Object d();
}
