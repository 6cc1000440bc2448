/*
 * Stand-in for kotlinx.coroutines.scheduling.ExperimentalCoroutineDispatcher, which kotlinx-coroutines
 * dropped in 1.7 while ktor-client 1.6.8 (the 1.x API TMMClient is written against) still creates
 * one for its blocking I/O (io.ktor.client.utils.ClosableBlockingDispatcher). Only the members ktor
 * calls: a pool of named daemon threads, a dispatcher over it, and close. The pool does the work
 * through the served coroutines library (ExecutorsKt.from).
 */
package kotlinx.coroutines.scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class ExperimentalCoroutineDispatcher {
    private final ExecutorService executor;

    public ExperimentalCoroutineDispatcher(int corePoolSize, int maxPoolSize, String schedulerName) {
        AtomicInteger count = new AtomicInteger();
        int threads = Math.max(1, Math.max(corePoolSize, maxPoolSize));
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, schedulerName + "-worker-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    /** A dispatcher for blocking tasks; at most the pool's threads (and so parallelism) run at once. */
    public CoroutineDispatcher blocking(int parallelism) {
        return ExecutorsKt.from(executor);
    }

    public void close() {
        executor.shutdown();
    }
}
