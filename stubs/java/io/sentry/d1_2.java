package io.sentry;

import io.sentry.internal.debugmeta.c_2;

import java.io.IOException;

/**
 * Stand-in for Sentry's JSON-serializable contract (optimizer name d1_2), written from the merged
 * caller app.dialog.ResultCallback.
 */
public interface d1_2 {
    void serialize(c_2 writer, ILogger logger) throws IOException;
}
