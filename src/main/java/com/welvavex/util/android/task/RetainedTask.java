package com.welvavex.util.android.task;

/**
 * Base for tasks whose result is handled by {@link #onResult}.
 */
public abstract class RetainedTask<T extends TaskResult> 
				extends BaseTask<T> {

	/**
	 * Manager for this task.
	 */
	private LiveTask<T> taskManager;
	
	/**
	 * Process the job once complete.
	 */
	protected abstract void onResult(T result);

	protected RetainedTask() {
		super(null, null, null);
	}
}
