package app.rx;

import a1.Disposable;

/**
 * Callback that is given a Disposable to keep or dispose.
 */
public interface DisposableReceiver {
    void receive(Disposable disposable);
}
