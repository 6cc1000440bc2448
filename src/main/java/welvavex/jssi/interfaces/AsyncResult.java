/*
 * Holds the outcome of one background operation, either a result or a RuntimeException; getResult
 * rethrows a stored exception instead of returning the result.
 */
package welvavex.jssi.interfaces;

public class AsyncResult<TResult> {
    private RuntimeException exception;
    private TResult result;

    public TResult getResult() {
        if (this.exception != null) {
            throw this.exception;
        }
        return this.result;
    }

    public void setException(RuntimeException e) {
        this.exception = e;
    }

    public void setResult(TResult obj) {
        this.result = obj;
    }
}
