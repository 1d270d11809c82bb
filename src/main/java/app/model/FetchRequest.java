/*
 * Pairs a source key with a fetcher for one model load; both fields are final, set once by the
 * constructor and not checked for null.
 */
package app.model;

import app.key.SourceKey;

/**
 * One load of a model: the key of its source and the fetcher that reads the data.
 */
public final class FetchRequest {
    public final SourceKey sourceKey;
    public final com.bumptech.glide.load.data.e_2 fetcher;

    public FetchRequest(SourceKey sourceKey, com.bumptech.glide.load.data.e_2 fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
