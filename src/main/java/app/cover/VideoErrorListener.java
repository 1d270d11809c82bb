/*
 * Video error callback that returns true, which marks every playback error as handled so that no
 * completion callback follows.
 */
package app.cover;

import android.media.MediaPlayer;

public final class VideoErrorListener  implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        return true;
    }
}
