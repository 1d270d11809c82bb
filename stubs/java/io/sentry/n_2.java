package io.sentry;

import java.net.URI;

/**
 * Stand-in for Sentry's package-private DSN (optimizer name n_2), written from the merged caller
 * app.dish.TaggedCallback: b is the public key, the user part of the DSN URI before any ':'.
 */
public final class n_2 {
    public final Object b;

    public n_2(String dsn) {
        String userInfo = URI.create(dsn).getUserInfo();
        if (userInfo == null || userInfo.isEmpty()) {
            throw new IllegalArgumentException("Invalid DSN: No public key provided.");
        }
        // Sentry's Dsn also rejects an empty key here.
        this.b = userInfo.split(":", -1)[0];
    }
}
