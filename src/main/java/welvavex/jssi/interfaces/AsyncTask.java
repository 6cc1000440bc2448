/*
 * Runs doWork on its own thread with the parameter given at construction, stores the return value
 * or a thrown RuntimeException in an AsyncResult, and hands that AsyncResult to the callback.
 */
package welvavex.jssi.interfaces;

public abstract class AsyncTask<TParam, TResult> extends Thread {
    private AsyncCallback<TResult> asyncCallback;
    private AsyncResult<TResult> asyncResult;
    private TParam parameter;

    public abstract TResult doWork(TParam inputParam);

    public AsyncTask(AsyncCallback<TResult> callback, TParam parameter) {
        this.asyncCallback = callback;
        this.asyncResult = new AsyncResult<>();
        this.parameter = parameter;
    }

    @Override
    public void run() {
        try {
            this.asyncResult.setResult(doWork(this.parameter));
        } catch (RuntimeException e) {
            this.asyncResult.setException(e);
        }
        // The callback runs on this worker thread after either outcome; an Error thrown by doWork
        // is not caught, so the callback is skipped.
        this.asyncCallback.onResult(this.asyncResult);
    }

    @Override
    public synchronized void start() {
        super.start();
    }
}
