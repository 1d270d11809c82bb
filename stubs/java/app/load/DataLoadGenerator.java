// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.load.DataLoadGenerator. Only the members the code uses.
package app.load;

import app.model.FetchRequest;

/**
 * Stand-in for a Glide private internal: the generator that runs one source fetch, with the
 * fetch in progress, the engine callback, the key first tried and the data waiting to be cached.
 * Named by MultiHolder's fetch-callback role.
 */
public final class DataLoadGenerator {
    public FetchRequest loadingData;
    public com.bumptech.glide.load.engine.b_2 callback;
    public CacheKey originalKey;
    public Helper helper;
    public Object dataToCache;

    /** The load settings the generator reads its disk cache strategy from. */
    public static final class Helper {
        public CacheStrategy diskCacheStrategy;
    }
}
