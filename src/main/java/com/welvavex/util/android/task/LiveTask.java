package com.welvavex.util.android.task;

import com.welvavex.common.util.AppLog;

/**
 * <p>
 * Abstract base class for a {@link BaseTask} that handles its display to the user
 * while running live in the background.
 * </p>
 * 
 * <p>
 * It does <em>not</em> keep track of task outcomes, as these must be handled using a retained {@link BaseTask}. This
 * also does <em>not</em> store references to any of the computing environment types, as these
 * should be detached/re-attached as their parent {@link Activity} goes down/comes back up.
 * </p>
 * 
 */
public abstract class LiveTask<T extends TaskResult> implements TaskCallback<T> {
	
	/**
	 * The started task, if it is a {@link RetainedTask}; results are forwarded to it.
	 */
	protected RetainedTask<T> task;

	/**
	 * Detaches this instance as callback from the live task, if there is one.
	 */
	public void detachTask() {
		// Keeps liveTaskId, so resume() can re-attach later; clearLiveTask also forgets the id.
		BaseTask<T> taskRef = getLiveTaskRef();
		if(taskRef != null) {
			taskRef.setCallback(null);
		}
	}

	/**
	 * Id of the live task, or -1 if there is none.
	 */
	protected long liveTaskId;

	/**
	 * String resource for the initial progress message.
	 */
	protected int initialMessage;

	/**
	 * User-friendly task name, also used as part of the saved state key and the progress dialog tag.
	 */
	protected final String taskName;

	// attributes of progress dialog to show
	protected boolean determinate;
	protected boolean cancelable;

	/** Used to find our dialog instance. */
	protected final String progressDialogTag;

	/**
	 * Create a default instance.
	 * 
	 * @param progressMessageId
	 *            string resource for progress dialog
	 */
	public LiveTask(int progressMessageId, String taskName, boolean determinate, boolean cancelable) {
		super();
		// -1 means no live task; any id of 0 or more refers to one.
		liveTaskId = -1;
		this.initialMessage = progressMessageId;
		this.taskName = taskName;
		this.determinate = determinate;
		this.cancelable = cancelable;
		// Must match the tag FragmentProgressTask uses to find the dialog. It is unique only per
		// taskName.
		progressDialogTag = "DIALOG_PROGRESS_TASK__" + taskName;
	}

	/**
	 * @return the {@link TaskResultStore} that stores the results of this task
	 */
	public abstract TaskResultStore<T> getResultStore();

	/**
	 * Also dismisses progress dialog for this task if this method is called.
	 *
	 * @see TaskCallback#onCancelled()
	 */
	@Override
	public void onCancelled() {
		dismissProgressDialog(true);
		clearLiveTask();
	}

	/** Should call this first inside an override. */
	@Override
	public void onComplete(T result) {
		// done with any animation
		dismissProgressDialog(true);
		// Cleared before forwarding, so a new task started from onResult keeps its id.
		clearLiveTask();
		// forward the result
		if (null != task) {
			task.onResult(result);
		}
	}

	/**
	 * Returns true if the task is still running.
	 */
	public boolean isAlive() {
		if (liveTaskId < 0) { // definitely not alive
			return false;
		} else { // may still be alive
			return getLiveTaskRef() != null;
		}
	}

	/**
	 * Detaches from the live task and forgets its id.
	 */
	protected void clearLiveTask() {
		BaseTask<T> taskRef = getLiveTaskRef();
		if(taskRef != null) {
			taskRef.setCallback(null);
		}
		// Reset even when the task is already gone.
		liveTaskId = -1;
	}

	/**
	 * Can return null if the {@link BaseTask} is no longer live.
	 *
	 * @return the task running or null
	 */
	protected BaseTask<T> getLiveTaskRef() {
		return BaseTask.getLiveTask(liveTaskId);
	}

	/**
	 * Only detaches and forgets the id; nothing here stops the BaseTask.
	 */
	public void cancelTask() {
		this.clearLiveTask();
	}

	/**
	 *
	 * @return {@code true} if there is previous task state to re-attach to,
	 *  hence this is not the initial start the task. For example from an already running task (or one that finished)
	 *  {@code false} otherwise.
	 */
	public boolean resume() {
		boolean result = false;
		// Returns true whenever an id exists, even when completion comes from the stored result.
		// It returns false for no id, or for a dead task without a result.
		if (liveTaskId >= 0) {
			result = true;
			BaseTask<T> running = getLiveTaskRef();
			if (running != null) {
				// re-attach to ongoing task, does not start a new task
				running.setCallback(this);
				AppLog.logInfo("Running " + taskName + " task " + liveTaskId + " is still alive...");
				showProgressDialog(running, progressDialogTag);
			} else {
				// task not running, look for its stored result
				T savedResult = getResultStore().get(liveTaskId);
				if (null == savedResult) { // task ended without storing a result
					AppLog.logFatal("Dead " + taskName + " task " + liveTaskId + " finished without storing the result.");
					dismissProgressDialog(false);
					clearLiveTask();
					return false;
				} else {
					AppLog.logInfo("Loading saved result from " + taskName + " task " + liveTaskId);
					// onComplete dismisses the dialog and clears the id.
					onComplete(savedResult);
				}
			}
		}
		return result;
	}

	/**
	 * Forces a progress dialog to dismiss.
	 */
	protected boolean dismissProgress() {
		return dismissProgressDialog(false);
	}

	/**
	 * Starts the (raw) task encapsulated by this instance.
	 * 
	 * @param task
	 *            to execute
	 */
	public void start(final BaseTask<T> task) {
		// ensure any previous state is no more before starting a new one
		if (task instanceof RetainedTask) {
			// Results are forwarded only for a RetainedTask.
			this.task = (RetainedTask<T>)task;
		} else {
			this.task = null;
		}
		// Detaches any previous task first, so its late callbacks cannot reach this instance.
		clearLiveTask();
		liveTaskId = task.executeWithCallback(this);
		// Removes a leftover dialog before showing a new one under the same tag.
		dismissProgress();
		try {
			showDialogFragment(task, progressDialogTag);
		} catch (IllegalStateException e) {
			AppLog.logFatal("IllegalStateException from " + taskName + " task " + liveTaskId + " progress dialog.show(): "
					+ e.getMessage());
		}
	}
	
	
	
	protected abstract void showProgressDialog(BaseTask<T> task, String progressDialogTag) throws IllegalStateException;

	protected abstract boolean dismissProgressDialog(boolean removeFromStateList);
	
	/**
	 * Implementers MUST shows dialog for the live task instance
	 * 
	 * @param task live task instance
	 * @param progressDialogTag Tag as {@link String}
	 */
	protected abstract void showDialogFragment(BaseTask<T> task, String progressDialogTag)throws IllegalStateException;

}
