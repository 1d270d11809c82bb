package io.sentry.instrumentation.file;

import java.io.FileInputStream;

/**
 * Stand-in for Sentry's traced file input stream (optimizer name f_2), written from the merged
 * caller app.dish.TaggedCallback: b is the stream the reads go to.
 */
public final class f_2 {
    public final FileInputStream b;

    public f_2(FileInputStream b) {
        this.b = b;
    }
}
