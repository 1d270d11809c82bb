package app.model;

import app.loader.LoadData;
import app.loader.ModelCache;
import app.loader.ModelKey;
import app.loader.ModelLoader;
import app.loader.ModelUrl;
import app.loader.NumberInputCallback;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import app.util.Cache;

import app.options.Option;
import app.options.Options;

/**
 * Loads a ModelUrl over HTTP, first swapping it for an equal instance already held in the model
 * cache so repeated loads share one url object.
 */
public final class HttpUrlModelLoader implements ModelLoader {
    public static final Option timeout =
            Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final NumberInputCallback cache;

    @Override
    public boolean handles(Object model) {
        return true;
    }

    public HttpUrlModelLoader(NumberInputCallback cache) {
        this.cache = cache;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height,
                                  Options options) {
        ModelUrl url = (ModelUrl) model;
        NumberInputCallback modelCache = this.cache;
        // With no callback there is no cache, so the incoming url is fetched as given.
        if (modelCache != null) {
            Cache lruCache = (ModelCache) modelCache.cache;
            ModelKey key = ModelKey.obtain(url);
            Object cachedValue = lruCache.get(key);
            // return the lookup key to the reuse pool
            ArrayDeque keyPool = ModelKey.pool;
            synchronized (keyPool) {
                // The probe key goes back to the pool once the lookup is done, so a fresh key is
                // taken for the put below rather than reusing one the pool may hand out again.
                keyPool.offer(key);
            }
            ModelUrl cached = (ModelUrl) cachedValue;
            if (cached == null) {
                lruCache.put(ModelKey.obtain(url), url);
            } else {
                url = cached;
            }
        }
        // The timeout option defaults to 2500 when the caller's options do not set it.
        return new LoadData(url,
                new HttpUrlFetcher(url,
                        (Integer) options.get(timeout)));
    }
}
