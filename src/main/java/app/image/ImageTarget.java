/*
 * Adapts Glide's two-argument ready callback to a one-argument abstract method, dropping the
 * transition. Subclasses override setBackgroundImage to react when Glide clears the load; by
 * default nothing happens.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target for the app's background images: the loaded resource is handed to
 * onResourceReady(Object), and a cleared load passes its placeholder to setBackgroundImage.
 */
public abstract class ImageTarget extends CustomTarget {

    public ImageTarget() {
    }

    /**
     * Passes the requested size to Glide; the no-argument constructor keeps CustomTarget's default
     * size.
     */
    public ImageTarget(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(Object resource);

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        onResourceReady(resource);
    }

    public void setBackgroundImage(Drawable drawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        setBackgroundImage(placeholder);
    }
}
