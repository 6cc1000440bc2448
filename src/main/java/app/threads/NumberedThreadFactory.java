/*
 * Creates threads from the JDK default factory and wraps each task so it resets the Android thread
 * priority before running. Each thread is named with the shared prefix plus a counter value.
 */
package app.threads;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NumberedThreadFactory implements ThreadFactory {

    private final String name;
    private final ThreadFactory defaultFactory;
    private final AtomicInteger counter = new AtomicInteger();

    public NumberedThreadFactory(String name) {
        this.defaultFactory = Executors.defaultThreadFactory();
        this.name = Preconditions.checkNotNull(name, "Name must not be null");
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Runnable priorityRunnable = new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT);
        Thread thread = defaultFactory.newThread(priorityRunnable);
        // getAndIncrement is atomic, so concurrent callers get distinct numbers. With the name
        // "io", the first two threads are io[0] and io[1].
        int count = counter.getAndIncrement();
        thread.setName(name + "[" + count + "]");
        return thread;
    }

}
