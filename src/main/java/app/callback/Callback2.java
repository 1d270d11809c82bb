/*
 * Callback pair: onSuccess receives typed data, onError receives any error object.
 */
package app.callback;

public interface Callback2<T> {
    void onSuccess(T data);
    void onError(Object error);
}
