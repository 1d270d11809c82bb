/*
 * Starts playback as soon as the media player reports it is prepared; the path argument is not
 * used.
 */
package app.cover;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public VideoPreparedListener(String path) {}

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        mp.start();
    }
}
