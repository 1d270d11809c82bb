// Stand-in for Glide's package-private ModelCache.ModelKey, named app.loader.ModelKey by the merged
// app.model.HttpUrlModelLoader: a pooled key wrapping one model.
package app.loader;

import java.util.ArrayDeque;

public final class ModelKey {
    /** Released keys, reused by obtain. */
    public static final ArrayDeque pool = new ArrayDeque();

    public Object model;

    public static ModelKey obtain(Object model) {
        ModelKey key;
        synchronized (pool) {
            key = (ModelKey) pool.poll();
        }
        if (key == null) {
            key = new ModelKey();
        }
        key.model = model;
        return key;
    }

    public static void release(ModelKey key) {
        synchronized (pool) {
            pool.offer(key);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Only the model is compared here, whereas Glide's ModelKey also compares width and
        // height.
        return other instanceof ModelKey && model.equals(((ModelKey) other).model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
