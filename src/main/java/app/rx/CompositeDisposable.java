/*
 * Holds Disposables and disposes them all together; anything added after disposal is disposed at
 * once. add, remove and dispose check the volatile flag first and check it again under the object
 * lock, so calls after disposal return without taking the lock. dispose detaches the list while
 * holding the lock but runs each child's dispose after releasing it, so no lock is held while
 * children run.
 */
package app.rx;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.s_2;

public final class CompositeDisposable implements Disposable, DisposableSink {

    /**
     * Created lazily on the first add, and set to null by dispose so the list can be released.
     */
    public LinkedList pending;
    public volatile boolean disposed;

    @Override
    public final boolean removeAndDispose(Disposable disposable) {
        // Disposes the item only if it was actually held here; an item that was not held is left
        // untouched and false is returned.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        } else
            return false;
    }

    @Override
    public final boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    LinkedList s = pending;
                    if (s == null) {
                        s = new LinkedList();
                        pending = s;
                    }
                    s.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the new item is disposed
        // immediately and never stored.
        disposable.dispose();
        return false;
    }

    @Override
    public final boolean remove(Disposable disposable) {
        if (disposed)
            return false;
        synchronized (this) {
            if (disposed)
                return false;
            LinkedList s = pending;
            if (s != null && s.remove(disposable))
                return true;
        }
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed)
            return;
        List<Disposable> s;
        synchronized (this) {
            if (disposed)
                return;
            disposed = true;
            s = pending;
            pending = null;
        }
        if (s == null)
            return;
        List<Throwable> errors = null;
        // Every child is disposed even if earlier ones throw, and failures are collected. A single
        // failure is rethrown alone (wrapped if it is a checked exception); several failures
        // become one CompositeException.
        for (Disposable d : s) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                s_2.j(ex);
                if (errors == null)
                    errors = new ArrayList<>();
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1)
                throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(errors.get(0));
            throw new CompositeException(errors);
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
