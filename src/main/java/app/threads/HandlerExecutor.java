/*
 * Adapts a Looper to the Executor interface. Each task is posted to a handler bound to that looper
 * and runs on the looper's thread, in posting order.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;

import handler.LooperHandler;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Looper looper) {
        handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }

}
