// Stand-in for the LRU cache inside Glide's ModelCache (private there), named app.loader.ModelCache
// by the merged app.model.HttpUrlModelLoader: keys are ModelKeys, which go back to their pool when
// evicted.
package app.loader;

import com.bumptech.glide.util.LruCache;

public class ModelCache extends LruCache {
    public ModelCache(long size) {
        super(size);
    }

    @Override
    protected void onItemEvicted(Object key, Object item) {
        ModelKey.release((ModelKey) key);
    }
}
