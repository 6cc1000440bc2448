package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to the looper it is given (the queue that HandlerExecutor posts to).
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
