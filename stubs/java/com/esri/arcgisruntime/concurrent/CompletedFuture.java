// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in's future: it is completed with a value or an error (at once, with what the stand-in
 * holds), and runs its done listeners on the main looper, also those added after completion.
 */
public class CompletedFuture<V> implements ListenableFuture<V> {
    /** Runs r on the main looper (the looper of the moment: tests may replace it). */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private V value;
    private Throwable error;

    public static <V> CompletedFuture<V> of(V value) {
        CompletedFuture<V> f = new CompletedFuture<>();
        f.complete(value);
        return f;
    }

    public static <V> CompletedFuture<V> failed(Throwable error) {
        CompletedFuture<V> f = new CompletedFuture<>();
        f.fail(error);
        return f;
    }

    public void complete(V v) {
        finish(v, null);
    }

    public void fail(Throwable t) {
        finish(null, t);
    }

    private void finish(V v, Throwable t) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) return;
            value = v;
            error = t;
            done = true;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable r : toRun) onMain(r);
    }

    @Override
    public void addDoneListener(Runnable listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        onMain(listener);
    }


    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (done) return false;
            cancelled = true;
        }
        finish(null, new CancellationException());
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) wait();
        return result();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) throw new InterruptedException("timed out");
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private V result() throws ExecutionException {
        if (cancelled) throw new CancellationException();
        if (error != null) throw new ExecutionException(error.getMessage(), error);
        return value;
    }
}
