/*
 * Holds the state that one request shares between WorkerThread kind 0, which polls and reads, and
 * UiMessageHandler kind 0, which shows the progress dialog and delivers the result. execute queues
 * message 1 for the dialog before it starts the worker.
 */
package app.callback;

import android.app.ProgressDialog;
import android.content.Context;

public final class RequestTask
{
    public final UiMessageHandler handler;
    public final Context context;

	/**
	 * Starts true so that the worker's first pass reads at once; the worker clears it before each
	 * read.
	 */
	public boolean requestPending = true;
	public boolean finished = false;
	public boolean failed = false;
	public String title;
	public String message;
	public String result = "";
	public ResponseCallback callback = null;
	public ProgressDialog progressDialog = null;
	public RequestTask(Context context)
	{
		this.context = context;
		// The handler binds to the looper of the constructing thread, so the task must be created
		// on a thread that has one.
		this.handler  = new UiMessageHandler(0, this);
	}
	public final void execute(String title, String message, ResponseCallback callback) {
		this.title = title;
		this.message = message;
		this.callback = callback;
		this.handler.sendEmptyMessage(1);

		(new WorkerThread(0, this, callback)).start();
	}
}
