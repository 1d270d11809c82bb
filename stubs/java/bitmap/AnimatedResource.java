// Stand-in for a Glide internal that glide 4.12 does not ship (the resource holding an animated
// image drawable, from newer Glide's animated image decoder), named bitmap.AnimatedResource by
// ReservCallback.decodeAnimatedWebp. Only the members it uses, plus the Resource contract.
package bitmap;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public final class AnimatedResource implements Resource<Drawable> {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return Drawable.class;
    }

    @Override
    public Drawable get() {
        return drawable;
    }

    @Override
    public int getSize() {
        // width x height x 4 bytes per pixel, as an estimate of the decoded frame
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4;
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
