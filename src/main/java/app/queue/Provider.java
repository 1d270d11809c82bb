/*
 * Supplies an RxJava Observable on demand through one untyped get method.
 */
package app.queue;

import io.reactivex.Observable;

public interface Provider {
  Observable get();
}
