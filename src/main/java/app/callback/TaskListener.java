/*
 * Implementations are driven by WorkerThread and then DialogHandler, in that order.
 */
package app.callback;

public interface TaskListener
{
    /**
     * 运行在独立的线程
     */
    void doWork();

    /**
     * 运行在UI线程
     */
    void onFinished();
}
