// Stand-in for Glide's video decoder media initializer as R8 filed it (d0.d0_2), implemented by
// the merged io.sentry.hints.h_2 and app.reflect.MultiPurposeHandler.
package d0;

import android.media.MediaMetadataRetriever;

public interface d0_2 {
    void c(MediaMetadataRetriever retriever, Object source);
}
