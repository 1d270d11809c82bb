/*
 * Completion callback for a cover video that ignores its path argument and does nothing when
 * playback ends.
 */
package app.cover;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public VideoCompletionListener(String path) {}

    @Override
    public final void onCompletion(MediaPlayer mp)
    {

    }
}
