/*
 * Joins a fusable queue with RxJava's Disposable so one object can be polled and disposed.
 */
package app.queue;

import io.reactivex.disposables.Disposable;

public interface FusionQueue<T> extends FusionTarget<T>, Disposable {
}
