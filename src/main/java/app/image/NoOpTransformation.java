/*
 * Glide Transformation that returns each resource unchanged. It holds no state, so the single
 * shared instance can be reused everywhere.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class NoOpTransformation implements Transformation {
    public static final NoOpTransformation instance = new NoOpTransformation();

    // Returns the resource unchanged.
    @Override // u.Transformation
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Writes nothing into the digest, so using this transformation leaves disk cache keys
     * unchanged.
     */
    @Override // u.Transformation
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
