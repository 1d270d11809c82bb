// Stand-in for Glide's downsampler decode callbacks as R8 filed them (d0.p_2), implemented by the
// merged io.sentry.hints.h_2.
package d0;

import android.graphics.Bitmap;

public interface p_2 {
    void h();

    void g(Bitmap bitmap, x.a_2 pool);
}
