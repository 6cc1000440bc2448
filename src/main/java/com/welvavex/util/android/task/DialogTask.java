package com.welvavex.util.android.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.welvavex.common.util.AppLog;

public abstract class DialogTask<T extends TaskResult> extends LiveTask<T> {

	/** String to use as Bundle key for long run task tracking */
	private final String taskIdIcicleKey;

	public DialogTask(String taskName, boolean determinate,
					  int initialMessage, boolean cancelable) {
		super(initialMessage, taskName, determinate, cancelable);
		// The key is built from taskName, so two DialogTasks with the same name saving into one
		// Bundle overwrite each other's id.
		taskIdIcicleKey = "ICICLE_LIVE_TASK_ID_" +taskName;
	}

	/**
	 * Call this implementation first.
	 * 
	 *  
	 */
	@Override
	public void onProgress(BaseTask.TaskProgress progress) {
		// Only a ProgressDialog is updated; a null or other dialog ignores progress. A null max
		// keeps the previous max and indeterminate state.
		Dialog dialog = getProgressDialog();
		if (dialog instanceof ProgressDialog) {
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			if (progress.max != null) {
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(progress.max);
			}

			progressDialog.setProgress(progress.progress);

			if(progress.message != null){
				progressDialog.setMessage(progress.message);
			}
		}
	}

	/**
	 * Implementers should call this when {@link Activity#onCreate(Bundle)} is called before {@link #resume()}.
	 * 
	 * @param savedInstanceState
	 *            from <code>onCreate(Bundle)</code>
	 */
	public void resetIfNew(Bundle savedInstanceState) {
		// A null state means a fresh launch, so any remembered id is stale.
		if (null == savedInstanceState) { // Activity launched from fresh instance, tasks may have completed
			clearLiveTask();
		}
	}

	/**
	 * Implementers should call this from {@link Activity#onRestoreInstanceState(Bundle)} to re-acquire the
	 * {@link BaseTask}.
	 * 
	 * @param savedInstanceState
	 *            as provided to {@link Activity#onRestoreInstanceState(Bundle)}
	 * @see #saveToIcicle(Bundle)
	 */
	public void restoreFromIcicle(Bundle savedInstanceState) {
		// Detaches from any current task before adopting the saved id.
		clearLiveTask();
		// A missing key gives -1, meaning no task.
		liveTaskId = savedInstanceState.getLong(taskIdIcicleKey, -1);
		if (liveTaskId >= 0 && AppLog.isLoggable(Log.DEBUG)) {
			AppLog.logDebug("Restoring " + taskName + " task " + liveTaskId + " from icicle");
		}
	}

	/**
	 * Implementers should call this from {@link Activity#onSaveInstanceState(Bundle)} to save the {@link BaseTask}
	 * reference.
	 * 
	 * @param icicle
	 *            as provided to {@link Activity#onSaveInstanceState(Bundle)}
	 * @see #restoreFromIcicle(Bundle)
	 */
	public void saveToIcicle(Bundle icicle) {
		if (liveTaskId >= 0 && AppLog.isLoggable(Log.DEBUG)) {
			AppLog.logDebug("Saving " + taskName + " task " + liveTaskId + " to icicle");
		}
		// store task 
		icicle.putLong(taskIdIcicleKey, liveTaskId);
	}

	/**
	 * Implementers MUST provide a means to ensure this implementation does not hang onto dead progress dialogs, etc.
	 * 
	 * @return the {@link Dialog} being displayed.
	 */
	protected abstract Dialog getProgressDialog();
	 
}
