/*
 * A single callback, dispatch, is handed each QueueNode to deliver.
 */
package app.queue;

/**
 * Delivers a post taken from the pending queue.
 */
public interface PostDispatcher {
    void dispatch(QueueNode post);
}
