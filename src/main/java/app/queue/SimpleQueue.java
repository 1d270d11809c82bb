/*
 * Minimal queue contract of poll, offer, isEmpty and clear, with no capacity or blocking rules
 * stated.
 */
package app.queue;

public interface SimpleQueue<T> {
    T poll();
    boolean offer(T item);
    boolean isEmpty();
    void clear();
}
