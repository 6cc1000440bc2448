package app.threads;

import android.os.Process;

final class PriorityRunnable implements Runnable {

    private final Runnable task;

    // The priority argument is ignored; run() always applies the default priority.
    public PriorityRunnable(Runnable task, int threadPriority) {
        this.task = task;
    }

    @Override
    public final void run() {
        // This acts on the current thread, so it only takes effect inside the worker.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        this.task.run();
    }

}
