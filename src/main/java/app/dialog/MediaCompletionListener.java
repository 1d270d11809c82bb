/*
 * Reacts to the end of media playback: kind 0 hides the given VideoView, and any other kind
 * dismisses the given VideoDialog. The target must therefore match the kind, or the cast throws.
 */
package app.dialog;

import android.view.View;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.jaltavio.emenupad.VideoDialog;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

	public final int kind;
	public final Object target;

	public MediaCompletionListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		switch(kind) {
			case 0:
				((VideoView)target).setVisibility(View.GONE);
			return;
			default:
				((VideoDialog)target).dismiss();
			return;
		}
	}
}
