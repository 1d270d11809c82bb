/*
 * Runs one of three background jobs chosen by kind. Kind 0 polls a RequestTask and reports the
 * outcome to its handler, and kind 1 runs a TaskListener's doWork and then sends message 0 to its
 * DialogHandler. Any other kind loads a desk and opens it through a DeskSelectDialog2 on a new
 * looper. The second constructor always selects kind 1.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import app.dish2.DataStore;
import app.dialog.DeskSelectDialog2;

import com.jaltavio.emenulib.vo.DeskInfo;

public final class WorkerThread extends Thread {
	public final int kind;
	public final Object target;
	public final Object argument;
	public WorkerThread(int kind, Object target, Object argument)
	{
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	public WorkerThread(TaskListener list, DialogHandler dialogHandler)
	{
		this.kind = 1;
		this.argument = list;
		this.target = dialogHandler;
	}

	// 运行在一个线程
	@Override
	public final void run() {
        switch (kind) {
            case 0: {
                RequestTask req = (RequestTask) target;
                final Handler handler = req.handler;
                // The loop reads again each time requestPending becomes true and ends only once
                // finished is set; between reads it sleeps 50 ms.
                while (!req.finished) {
                    Thread.yield();
                    if (req.requestPending) {
                        req.requestPending = false;
                        req.result = ((ResponseCallback) this.argument).read();
                        // A reply is accepted only when the closing tag appears after position 0.
                        // An "err:..." string goes to message 2, and so does a reply that starts
                        // with the tag itself.
                        if (req.result.indexOf("</fbsmart>") > 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (req.failed) {
                    handler.sendEmptyMessage(-1);
                    break;
                }
                break;
            }
            case 1: {
                TaskListener task = (TaskListener) this.argument;
                task.doWork();
                DialogHandler dialogHandler = (DialogHandler) target;
                dialogHandler.sendEmptyMessage(0);
                break;
            }
            default: {
                // prepare gives this thread a message queue, so Handlers created during the calls
                // below can be built here. loop then keeps serving that queue and returns only
                // when the looper quits.
                Looper.prepare();
                final DeskInfo info = (DeskInfo) this.argument;
                info.recoverUnfinishedOrders();
                DataStore.getInstance().setCurrentDesk(info);
                DeskSelectDialog2 dlg = (DeskSelectDialog2) target;
                dlg.progressDialog.dismiss();
                dlg.pendingDesk = info;
                dlg.openDesk();
                Looper.loop();
                break;
            }
        }
	}
}
