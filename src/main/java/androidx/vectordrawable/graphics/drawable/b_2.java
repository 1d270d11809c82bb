package androidx.vectordrawable.graphics.drawable;

import android.util.Size;

/**
 * Platform calls the optimizer outlined under this package name (android.util.Size, API 21).
 */
public final class b_2 {

    public static int p(Size size) {
        return size.getWidth();
    }

    public static int y(Size size) {
        return size.getHeight();
    }
}
