/*
 * An LruCache of bitmaps whose budget is in kilobytes: each entry weighs its bitmap's byte count
 * divided by 1024, rounded down.
 */
package app.dish2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        String key2 = (String) key;
        Bitmap value2 = (Bitmap) value;
        int KB = value2.getByteCount() / 1024;
        return KB;
    }
}
