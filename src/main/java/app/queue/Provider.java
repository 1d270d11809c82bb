package app.queue;

import app.observable.Observable;

/**
 * Hands out an Observable through get.
 */
public interface Provider {
  Observable get();
}
