/*
 * Runs map asset searches one at a time on a single background thread, which starts when the
 * singleton is created. The queue is shared by callers and the runner: it is both the lock and the
 * wait/notify monitor. enqueueSearch marks every waiting task cancelled, empties the queue and
 * adds the new task, so at most one task waits. The runner takes a task under the lock, then runs
 * it outside the lock. A task the runner has already taken is no longer in the queue, so a later
 * enqueue does not cancel it.
 */
package com.welvavex.unity.util;

import com.welvavex.unity.map.MapAssetSearchQuery;
import com.welvavex.unity.map.MapQueryTaskResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class AssetSearchQueue
{
    /**
     * Created eagerly when the class initialises, and the private constructor starts the runner
     * thread, so the first getInstance call also starts the thread.
     */
    private static final AssetSearchQueue instance = new AssetSearchQueue();

    /**
     * Inner class, so each task belongs to the queue instance. cancelled is written by
     * enqueueSearch under the queue lock and read by the runner thread.
     */
    public class AssetSearchTask
    {
        private MapAssetSearchQuery assetSearchAsyncTask;
        private AssetSearchCallback callback;
        private boolean cancelled;

        public MapAssetSearchQuery getAssetSearchAsyncTask()
        {
            return assetSearchAsyncTask;
        }

        public AssetSearchTask setAssetSearchAsyncTask(MapAssetSearchQuery assetSearchAsyncTask)
        {
            this.assetSearchAsyncTask = assetSearchAsyncTask;
            return this;
        }

        public AssetSearchTask setCallback(AssetSearchCallback callback)
        {
            this.callback = callback;
            return this;
        }

        public AssetSearchTask setCancelled(boolean cancelled)
        {
            this.cancelled = cancelled;
            return this;
        }
    }

    /**
     * Holds at most one task once enqueueSearch returns; processQueue and enqueueSearch both
     * synchronize on it.
     */
    private final Queue<AssetSearchTask> queue = new LinkedList<AssetSearchTask>();

    public static interface AssetSearchCallback {
        void onResult(MapQueryTaskResult result);
    }

    private AssetSearchQueue()
    {
        runner = new Thread()
        {
            @Override public void run()
            {
                processQueue();
            }
        };
        runner.start();
    }

    public static AssetSearchQueue getInstance(){
        return instance;
    }

    private void runTask(AssetSearchTask ar)
    {
        MapAssetSearchQuery searchTask = ar.getAssetSearchAsyncTask();
        // Blocks the runner thread until the search finishes. A result of another type throws
        // ClassCastException, which processQueue catches and logs.
        MapQueryTaskResult results = (MapQueryTaskResult) searchTask.runSynchronously();
        // The callback runs on the runner thread, not the caller's. A null callback throws
        // NullPointerException, which processQueue also catches and logs.
        if(!ar.cancelled) // If not canceled, do callback.
            ar.callback.onResult(results);
    }

    private final Thread runner;
    private void processQueue()
    {
        while (true)
        {
            AssetSearchTask t;
            synchronized (queue)
            {
                // Polling again after every wake-up means a spurious wake-up or an interrupt just
                // leads to another wait.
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
            // The search runs outside the lock, so enqueueSearch can add work meanwhile. Catching
            // RuntimeException keeps one failed search from ending the loop and the thread.
            try
            {
                com.welvavex.common.util.AppLog.logError("Asset Search starting: " + t.getAssetSearchAsyncTask().getSearchText());
                if(!t.cancelled)
                    runTask(t);
            } catch (RuntimeException e)
            {
                com.welvavex.common.util.AppLog.logError("Asset Search failed: " + e);
            }
        }
    }

    /**
     * Queues a search, cancelling any search still waiting; only one search runs at any one time.
     */
    public void enqueueSearch(MapAssetSearchQuery assetSearchAsyncTask, AssetSearchCallback callback)
    {
        // Cancelling and clearing under the runner's lock means the runner never takes a replaced
        // task. Example: A waits and B is enqueued; A is flagged and dropped, so only B is left.
        synchronized (queue)
        {
            Iterator<AssetSearchTask> iterator = queue.iterator();
            while(iterator.hasNext())
            {
                AssetSearchTask task = iterator.next();
                task.setCancelled(true);
            }
            if(!queue.isEmpty())
                queue.clear();
            queue.add(new AssetSearchTask().setAssetSearchAsyncTask(assetSearchAsyncTask).setCallback(callback));
            // Wakes the runner if it is waiting on the empty queue.
            queue.notify();
        }
    }
}
