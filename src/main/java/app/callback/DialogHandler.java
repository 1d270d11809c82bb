/*
 * Shows a progress dialog when it receives message 1, and on message 0 dismisses it and then calls
 * the listener's onFinished. A WorkerThread built with a TaskListener and this handler runs doWork
 * and then sends message 0, so the dialog closes only once the work ends. The context is held
 * weakly. Once it has been collected, every message is ignored, and that includes the onFinished
 * call.
 */
package app.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 用于显示提示对话框
 */
public final class DialogHandler extends Handler {
	public final WeakReference contextRef;
	public ProgressDialog progressDialog = null;
	public TaskListener listener = null;
	public final String title;
	public final String message;
	public DialogHandler(Looper looper, Context context, String title, String message, TaskListener listener) {
		super(looper);
		this.contextRef = new WeakReference(context);
		this.title = title;
		this.message = message;
		this.listener = listener;
	}

	/**
	 * 用于显示提示对话框
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		if (contextRef.get() != null)
		{
			switch (msg.what)
			{
			case 0:
				if (progressDialog != null)
				{
					if(progressDialog.isShowing())
					{
						// A dialog's own context wraps the one it was shown with, so one level is
						// unwrapped to reach the Activity and check that it is still alive.
						Context baseContext = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
						if(baseContext instanceof Activity) {
							Activity activity = (Activity)baseContext;
							if(!activity.isFinishing() && !activity.isDestroyed())
							{
								progressDialog.dismiss();
							}
						} else {
							progressDialog.dismiss();
						}

					}
					progressDialog = null;
				}
				if (listener != null)
				{
					listener.onFinished();
					break;
				}
				break;
			case 1:
				progressDialog = ProgressDialog.show((Context) contextRef.get(), this.title, this.message);
				break;
			}
		}
	}
}
