/*
 * read supplies the reply text on the worker thread; onResult receives it on the handler's thread.
 */
package app.callback;

public interface ResponseCallback
{
    String read();
    void onResult(String result);
}
