/*
 * Image-load target that sets the loaded result as the background of the given AbsoluteLayout. The
 * result is cast to Drawable, so any other type would throw ClassCastException. Clearing the load
 * leaves the background unchanged.
 */
package app.cover;

import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;

import app.image.ImageTarget;

public final class DrawableTarget extends ImageTarget {
    public final AbsoluteLayout layout;

    public DrawableTarget(AbsoluteLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onResourceReady(Object drawable) {
        Drawable d = (Drawable)drawable;
        layout.setBackground(d);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {

    }
}
