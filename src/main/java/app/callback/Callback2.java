package app.callback;

/**
 * Result callback: exactly one of the two methods is expected for each request.
 */
public interface Callback2 {
    void onSuccess(Object data);
    void onError(Object error);
}
