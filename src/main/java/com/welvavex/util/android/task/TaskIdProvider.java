package com.welvavex.util.android.task;

/**
 * Interface used to get an ID for a task.
 */
public interface TaskIdProvider {

	/**
	 * Get the next ID that a task can use.
	 * @return the next ID for a task, or -1 if none could be generated
	 */
	long nextId();
}
