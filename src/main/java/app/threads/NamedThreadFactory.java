/*
 * Creates threads from the JDK default factory and gives every one the same fixed name. Each task
 * is wrapped so that the thread first sets the default Android thread priority and then runs the
 * task.
 */
package app.threads;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultFactory;
    private final String name;

    public NamedThreadFactory(String name) {
        this.defaultFactory = Executors.defaultThreadFactory();
        this.name = Preconditions.checkNotNull(name, "Name must not be null");
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Runnable priorityRunnable = new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT);
        Thread thread = defaultFactory.newThread(priorityRunnable);
        // Every thread from this factory gets this exact name, so the threads cannot be told apart
        // by name.
        thread.setName(name);
        return thread;
    }

}
