/*
 * Runs AsyncTasks on a shared, bounded thread pool so they execute in parallel instead of one
 * after another.
 */
package com.welvavex.util.android;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * A class that exposes an {@link Executor} that AsyncTasks can be run on in parallel.
 * 
 */
public class AsyncTaskExecutor
{

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * Sizes follow the CPU count: with 4 processors the pool keeps 5 core threads and grows to 9,
	 * and idle extra threads end after one second.
	 */
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory()
	{
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r)
		{
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Threads beyond the core size only start once these 1024 queue slots are full. When all
	 * threads are busy and the queue is full, ThreadPoolExecutor's default policy rejects the task
	 * with RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(1024);

	private static Executor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
		POOL_WORK_QUEUE, THREAD_FACTORY);

	public static void executeTask(AsyncTask<Void, ?, ?> asyncTask)
	{
		asyncTask.executeOnExecutor(EXECUTOR, (Void) null);
	}

}
