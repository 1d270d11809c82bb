/*
 * Adds a fusion-mode request, taking and returning an int mode, to SimpleQueue.
 */
package app.queue;

public interface FusionTarget<T> extends SimpleQueue<T> {
  int requestFusion(int i);
}
