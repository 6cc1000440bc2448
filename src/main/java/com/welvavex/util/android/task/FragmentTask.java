package com.welvavex.util.android.task;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.welvavex.unity.State;

/**
 * An AsyncTask that is run from a Fragment and shows a progress dialog
 * while the task is running.
 *
 * Once complete, the task will call {@link #onResult}.
 *
 * <b>NOTE:</b> The Fragment that executes it must be set to retain its
 * instance; this is checked at runtime.
 *
 * @param <T> the task result.
 */
public abstract class FragmentTask<T extends TaskResult> extends BaseTask<T> {

	private final FragmentTaskManager<T> taskManager;

	/**
	 * Create a fragment task.
	 * 
	 * @param fragment Fragment, which must retain its instance.
	 * @param message The name of the task, also used for the task manager.
	 * @param initialMessage The initial message for the progress dialog.
	 */
	public FragmentTask(Fragment fragment, String message, @StringRes int initialMessage) {
		// Each FragmentTask gets its own new result store. Task ids still come from the session's
		// task store.
		super(message, State.getSession().getTaskStore(), new MapTaskResultStore<>());
		// Checked before the manager is created, so a fragment that does not retain its instance
		// fails at construction, before anything runs.
		if (!fragment.getRetainInstance()) {
			throw new RuntimeException("Attempt to use FragmentTask on a fragment which is not set to retain instance state.");
		}
		this.taskManager = new ManagedTaskManager(message, initialMessage, fragment);
	}

	public void execute() {
		taskManager.start(this);
	}
	
	protected abstract void onResult(T result);
	
    private class ManagedTaskManager extends FragmentTaskManager<T> {

        public ManagedTaskManager(String message, @StringRes int initialMessage, Fragment fragment) {
            super(message, initialMessage, fragment);
        }

        @Override
        // Put the result across to the subclass via the onResult() method
        public void onComplete(T result) {
            super.onComplete(result);
            // The manager's own completion handling runs first; only then does the subclass
            // receive the result.
            FragmentTask.this.onResult(result);
        }
    }
}
