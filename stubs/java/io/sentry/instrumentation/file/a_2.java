package io.sentry.instrumentation.file;

import java.io.IOException;

/**
 * Stand-in for Sentry's traced file operation (optimizer name a_2), written from the merged caller
 * app.dish.TaggedCallback: call() runs the read and gives its result.
 */
public interface a_2 {
    Object call() throws IOException;
}
