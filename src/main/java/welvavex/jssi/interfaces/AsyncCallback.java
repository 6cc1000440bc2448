package welvavex.jssi.interfaces;

/**
 * Receives the outcome of an asynchronous sensor operation.
 */
public interface AsyncCallback<TResult> {
    void onResult(AsyncResult<TResult> result);
}
