/*
 * A thread whose run depends on a type code set at construction. The Runnable constructor sets
 * type 10, which lowers the thread's priority before running the Runnable, and the named
 * constructor sets type 9, which runs it through the default branch. Types 0, 2, 3, 5, 6, 7 and 8
 * reload set meals through loadStockBom, type 4 shows a toast on its own looper and type 1 does
 * nothing.
 */
package app.dish2;

import android.os.Looper;
import android.widget.Toast;

import com.jaltavio.emenupad.DishesApp;

public final class WorkerThread extends Thread {
    public final int type;
    /**
     * Built this way the thread has no Runnable, so type 10, type 9 and unlisted types run nothing
     * beyond the priority change.
     */
    public WorkerThread(int type) {
        super();
        this.type = type;
    }
    @Override
    public void run() {
        switch (type) {
            // Type 10 runs the wrapped Runnable at lowered priority
            case 10: {
               android.os.Process.setThreadPriority(9);
               super.run();
               return;
            }

            case 0: {
                DishDataLoader.getInstance().loadStockBom();
				return;
            }
            case 8: {
                DishDataLoader.getInstance().loadStockBom();
				return;
            }
            case 4: {
                // Toast needs a Looper on the calling thread; loop then blocks, so this thread
                // keeps running after the toast is shown.
                Looper.prepare();
                DishesApp dishesApp = DishesApp.instance;
                Toast.makeText(dishesApp, "程序遇到问题，我们将会尽快处理。", Toast.LENGTH_LONG).show();
                Looper.loop();
				return;
            }
			case 6: {
                DishDataLoader.getInstance().loadStockBom();
                return;
			}
            case 5: {
                DishDataLoader.getInstance().loadStockBom();
                return;
            }
            case 1: {
				return;
            }
            case 2: {
                DishDataLoader.getInstance().loadStockBom();
                return;
            }
            case 3: {
                DishDataLoader.getInstance().loadStockBom();
                return;
            }
            case 7: {
                DishDataLoader.getInstance().loadStockBom();
                return;
            }
            default: {
                // Thread.run calls the Runnable given to the constructor, and does nothing when
                // there is none.
                super.run();
            }
        }
    }

    private final void idle() {
    }

    public WorkerThread(Runnable runnable) {
        super(runnable);
        this.type = 10;
    }

    public WorkerThread(String name, Runnable target) {
        super(target, name);
        this.type = 9;
    }
}
