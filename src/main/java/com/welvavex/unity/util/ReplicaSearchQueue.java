/*
 * Runs replica text searches one at a time on a background thread created with the singleton.
 * Callers hand text and a callback to enqueueSearch, which cancels and drops any waiting task
 * before queueing the new one. The runner waits on the queue, takes a task, calls
 * ReplicaSearch.search and passes the result to the callback on the runner thread. The task's
 * cancelled flag is read both by the runner and inside ReplicaSearch.search, which stops between
 * replicas and tables once it is set.
 */
package com.welvavex.unity.util;

import com.welvavex.unity.data.FeatureListItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Provides ability to execute replica searches in a background thread.
 */
public class ReplicaSearchQueue
{
    /**
     * Eager creation starts the runner thread as soon as the class initialises.
     */
    private static final ReplicaSearchQueue instance = new ReplicaSearchQueue();

    public interface ReplicaSearchCallback
    {
        void onResults(List<FeatureListItem> items);
    }

    /**
     * The lock and wait/notify monitor shared by callers and the runner; it holds at most one task
     * after each enqueue.
     */
    private final Queue<ReplicaSearchTask> queue = new LinkedList<ReplicaSearchTask>();

    private ReplicaSearchQueue()
    {
        runner = new Thread()
        {
            @Override
            public void run()
            {
                processQueue();
            }
        };
        runner.start();
    }

    public static ReplicaSearchQueue getInstance()
    {
        return instance;
    }

    private void runSearch(ReplicaSearchTask ar)
    {
        // search may return null for short text or after a cancel; a non-cancelled task passes
        // that null to the callback as it is.
        List<FeatureListItem> items = ReplicaSearch.search(ar);
        if (!ar.cancelled)
        {
            ar.callback.onResults(items);
        }
    }

    private final Thread runner;

    private void processQueue()
    {
        while (true)
        {
            ReplicaSearchTask t;
            synchronized (queue)
            {
                // A null poll leads to another wait, so interrupts and spurious wake-ups cannot
                // let a null task through.
                while ((t = queue.poll()) == null)
                {
                    try
                    {
                        queue.wait();
                    } catch (InterruptedException e)
                    {
                        // keep waiting for a task
                    }
                }
            }
            com.welvavex.common.util.AppLog.logError("Replica Search starting: " + t.text);
            // The search runs outside the lock so new requests can be queued meanwhile. A
            // RuntimeException, including one from the callback, is logged and does not end the
            // thread.
            try
            {
                runSearch(t);
            } catch (RuntimeException e)
            {
                com.welvavex.common.util.AppLog.logError("Replica Search failed: " + e);
            }
        }
    }

    /**
     * Queues a search, cancelling any search still waiting; only one search runs at any one time.
     */
    public void enqueueSearch(String text, ReplicaSearchCallback callback)
    {
        // The flag is set before clearing because ReplicaSearch reads it through the task. Only
        // waiting tasks are flagged; the one being run is already out of the queue.
        synchronized (queue)
        {
            Iterator<ReplicaSearchTask> iterator = queue.iterator();
            while (iterator.hasNext())
            {
                ReplicaSearchTask task = iterator.next();
                task.setCancelled(true);
            }
            if (!queue.isEmpty())
            {
                queue.clear();
            }
            queue.add(new ReplicaSearchTask().setText(text).setCallback(callback));
            queue.notify();
        }
    }

    /**
     * Inner class tied to the queue instance; setters return this so enqueueSearch can build a
     * task in one expression.
     */
    public class ReplicaSearchTask
    {
        private String text;
        private ReplicaSearchCallback callback;
        private boolean cancelled;

        public String getText()
        {
            return text;
        }

        public boolean isCancelled()
        {
            return cancelled;
        }

        public ReplicaSearchTask setCallback(ReplicaSearchCallback callback)
        {
            this.callback = callback;
            return this;
        }

        public ReplicaSearchTask setCancelled(boolean cancelled)
        {
            this.cancelled = cancelled;
            return this;
        }

        public ReplicaSearchTask setText(String text)
        {
            this.text = text;
            return this;
        }
    }
}
