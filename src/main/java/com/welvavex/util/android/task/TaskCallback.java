package com.welvavex.util.android.task;

/**
 * A task drops its callback after completion or cancellation, so onComplete arrives at most once.
 */
public interface TaskCallback<T extends TaskResult> {

	void onComplete(T result);
	void onProgress(BaseTask.TaskProgress progress);
	
	/**
	 * Called when the task is cancelled.
	 */
	void onCancelled();
}
