/*
 * Image-loading target that paints a loaded drawable as the background of a RelativeLayout; both
 * the direct setter and the resource-ready callback end in setBackground on that layout, whatever
 * the mode.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import app.image.ImageTarget;

public final class BackgroundImageTarget extends ImageTarget {
    public final int mode;

    public final RelativeLayout layout;

    public BackgroundImageTarget(RelativeLayout relativeLayout, int mode) {
        // Every instance passes the same 1280 and 800 to ImageTarget, independent of the layout's
        // actual size.
        super(1280, 800);
        this.mode = mode;
        this.layout = relativeLayout;
    }

    @Override
    public final void setBackgroundImage(Drawable drawable) {
        switch (mode) {
            case 0:
                this.layout.setBackground(drawable);
                return;
            default:
                this.layout.setBackground(drawable);
                return;
        }
    }

    @Override
    public final void onResourceReady(Object obj) {
        // obj must be a Drawable; any other type throws ClassCastException in either branch.
        switch (mode) {
            case 0:
                Drawable drawable = (Drawable) obj;
                this.layout.setBackground(drawable);
                return;
            default:
                Drawable drawable2 = (Drawable) obj;
                this.layout.setBackground(drawable2);
                return;
        }
    }

}
