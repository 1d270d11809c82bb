package io.sentry;

/**
 * Stand-in for Sentry's JSON object reader (optimizer name c1_2), written from the merged caller
 * app.dish.TaggedCallback, which reads a number trying v() (int), then s() (long), then y()
 * (double) on the current token.
 */
public final class c1_2 {
    public final String token;

    public c1_2(String token) {
        this.token = token;
    }

    public Integer v() {
        return Integer.valueOf(token.trim());
    }

    public Long s() {
        return Long.valueOf(token.trim());
    }

    public Double y() {
        return Double.valueOf(token.trim());
    }
}
