package androidx.core.app;

import android.graphics.ColorSpace;

/**
 * Platform call the optimizer outlined under this package name (ColorSpace, API 26).
 */
public final class f_2 {

    public static ColorSpace m() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }
}
