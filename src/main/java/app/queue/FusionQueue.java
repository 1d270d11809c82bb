package app.queue;

import app.disposable.Disposable;

/**
 * Combines the fusable queue contract with Disposable, so one object can be both drained and
 * disposed.
 */
public interface FusionQueue<T> extends FusionTarget<T>, Disposable {
}
