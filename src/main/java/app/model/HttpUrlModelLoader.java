/*
 * Glide model loader that turns a GlideUrl into load data backed by an HttpUrlFetcher whose
 * timeout comes from the timeout option. When a cache callback is given, its target LruCache maps
 * url keys to GlideUrl instances.
 */
package app.model;

import com.bumptech.glide.load.model.ModelLoader.LoadData;
import app.loader.ModelCache;
import app.loader.ModelKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.GlideUrl;
import app.input.NumberInputCallback;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import com.bumptech.glide.util.LruCache;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

/**
 * Loads a GlideUrl over HTTP, first swapping it for an equal instance already held in the model
 * cache so repeated loads share one url object.
 */
public final class HttpUrlModelLoader implements ModelLoader {
    /**
     * The default 2500 is what options.get returns when the caller's Options never set this
     * option.
     */
    public static final Option timeout =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final NumberInputCallback cache;

    @Override
    public boolean handles(Object model) {
        // Accepts any model, yet buildLoadData casts it to GlideUrl, so only GlideUrl models may
        // be passed in.
        return true;
    }

    public HttpUrlModelLoader(NumberInputCallback cache) {
        this.cache = cache;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height,
                                  Options options) {
        GlideUrl url = (GlideUrl) model;
        NumberInputCallback modelCache = this.cache;
        // Without a cache callback the incoming url is used unchanged.
        if (modelCache != null) {
            LruCache lruCache = (ModelCache) modelCache.target;
            ModelKey key = ModelKey.obtain(url);
            Object cachedValue = lruCache.get(key);
            // return the lookup key to the reuse pool
            ArrayDeque keyPool = ModelKey.pool;
            synchronized (keyPool) {
                keyPool.offer(key);
            }
            GlideUrl cached = (GlideUrl) cachedValue;
            if (cached == null) {
                lruCache.put(ModelKey.obtain(url), url);
            } else {
                url = cached;
            }
        }
        return new LoadData(url,
                new HttpUrlFetcher(url,
                        (Integer) options.get(timeout)));
    }
}
