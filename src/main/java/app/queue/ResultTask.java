/*
 * A Callable producing V, given its own name and adding no methods.
 */
package app.queue;

import java.util.concurrent.Callable;

public interface ResultTask<V> extends Callable<V> {
}
