package com.welvavex.util.android.task;

/**
 * TaskCallback implementation that does nothing on task complete, so classes can extend this
 * to only implement the callbacks they care about.
 * 
 */
public class NullTaskListener<T extends TaskResult> implements TaskCallback<T> {

	/**
	 * All callbacks do nothing, so subclasses override only the ones they need.
	 */
	@Override
	public void onCancelled() {
		// do nothing
	}

	@Override
	public void onComplete(T result) {
		// do nothing
	}

	@Override
	public void onProgress(BaseTask.TaskProgress progress) {
		// do nothing
	}
	
}
