package com.welvavex.util.android.task;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment;

/**
 * Task manager that shows its progress dialog through the FragmentManager of
 * a Fragment.
 */
public class FragmentTaskManager<T extends TaskResult> extends FragmentProgressTask<T> {

    private final TaskResultStore<T> taskResultStore;
    private final Fragment fragment;

    /**
     * Create a fragment task manager whose dialog is neither cancelable nor
     * determinate.
     * 
     * @param message The message for the task.
     * @param initialMessage The initial message for the progress dialog.
     * @param fragment Fragment
     */
    public FragmentTaskManager(String message, @StringRes int initialMessage, Fragment fragment) {
        this(message, initialMessage, fragment, false, false);
    }

    @Override
    protected void showDialogFragment(BaseTask<T> task, String tag) throws IllegalStateException {
    	// getFragmentManager returns null while the fragment is not attached to a fragment
    	// manager; the dialog is then not shown.
    	FragmentManager fm = this.fragment.getFragmentManager();
    	if (fm != null) {
	        SupportTaskProgressDialogFragment dialog = SupportTaskProgressDialogFragment.createDeterminate(
	            task.id, null, this.fragment.getString(this.initialMessage), this.cancelable, this.determinate);
	        dialog.show(fm, tag);
    	}
    }

    @Override
    protected DialogFragment findProgressFragment(String tag) {
    	FragmentManager fm = this.fragment.getFragmentManager();
    	// Null when the fragment is detached or nothing is registered under the tag; whatever is
    	// found under the tag is cast to DialogFragment.
    	return fm != null ? ((DialogFragment) fm.findFragmentByTag(tag)) : null;
    }

    /**
     * Create a fragment task manager.
     * 
     * @param message The message for the task.
     * @param initialMessage The initial message for the progress dialog.
     * @param fragment The context for the task UI.
     * @param cancelable true to make the progress dialog cancelable.
     * @param determinate true to make the progress dialog determinate (i.e.
     *                    shows a specific measure of progress).
     */
    public FragmentTaskManager(String message, @StringRes int initialMessage, Fragment fragment, boolean cancelable,
                               boolean determinate) {
        super(message, initialMessage, determinate, cancelable);
        AppLog.logDebug("Create task manager: " + message);
        // Each manager has its own store, separate from the one the task itself was built with.
        this.taskResultStore = new MapTaskResultStore<>();
        this.fragment = fragment;
    }

	@Override
	public TaskResultStore<T> getResultStore() {
		return taskResultStore;
	}
}
