// Stand-in for Glide's resource encoder as R8 filed it (u.j_2), implemented by the merged
// io.sentry.hints.h_2.
package u;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

public interface j_2 {
    EncodeStrategy d(h_2 options);

    boolean f(Object data, File file, h_2 options);
}
