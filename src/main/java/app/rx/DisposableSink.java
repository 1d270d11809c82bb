/*
 * A container contract for RxJava disposables. Each of its three operations reports its outcome as
 * a boolean.
 */
package app.rx;

import io.reactivex.disposables.Disposable;

/**
 * Takes disposables in and lets them out again, disposing them or not.
 */
public interface DisposableSink {
    boolean removeAndDispose(Disposable disposable);

    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);
}
