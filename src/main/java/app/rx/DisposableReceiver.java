/*
 * Single-method callback that is handed a Disposable.
 */
package app.rx;

import io.reactivex.disposables.Disposable;

public interface DisposableReceiver {
    void receive(Disposable disposable);
}
