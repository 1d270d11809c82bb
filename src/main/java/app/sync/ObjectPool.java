/*
 * offer adds an item while holding the deque's monitor. Once ten items are held it drops the new
 * one silently, so the pool never grows past ten.
 */
package app.sync;

import java.util.ArrayDeque;

/**
 * Keeps released objects for reuse, up to ten; kind 1 pools released key locks.
 */
public final class ObjectPool {
    public final int kind;
    public final ArrayDeque pool = new ArrayDeque();

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    public void offer(Object item) {
        synchronized (pool) {
            if (pool.size() < 10) {
                pool.offer(item);
            }
        }
    }
}
