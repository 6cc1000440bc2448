package com.welvavex.util.android.task;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.welvavex.common.util.AppLog;

/**
 * <p>
 * Abstract extension of {@link DialogTask}. Extension of {@link LiveTask} that retains a reference to a task through a
 * {@link BaseTask} yet still manages an Android task progress
 * {@link DialogFragment}. This version can be used only with a {@link FragmentActivity} built on the fragments support library.
 * </p>
 * 
 * <p>
 * It does <em>not</em> keep track of task outcomes, as these must be handled using a retained {@link BaseTask}. This
 * also does <em>not</em> store references to the {@link ActivityTaskManager}, as these should be detached/re-attached as
 * this subclasses' {@link Activity} goes down/comes back up.
 * </p>
 * 
 * @see LiveTask
 */
public abstract class FragmentProgressTask<T extends TaskResult> extends DialogTask<T> {



	/**
	 * The parameter order differs from DialogTask, which takes determinate before initialMessage;
	 * the super call reorders them.
	 */
	public FragmentProgressTask(String taskName, int initialMessage, boolean determinate, boolean cancelable) {
		super(taskName, determinate, initialMessage, cancelable);
	}

	public FragmentProgressTask(String taskName) {
		// Passes -1 for initialMessage, indeterminate, not cancelable.
		this(taskName, -1, false, false);
	}

	@Override
	protected void showProgressDialog(BaseTask<T> task, String title) {

		AppLog.logInfo("ActivityTaskManager.baseShowProgressDialog");

		// Only shows a dialog when none with this tag exists, so resume() after a restart does not
		// stack a second dialog.
		DialogFragment dialog = findProgressFragment(progressDialogTag);
		if (dialog == null) {
			try {
				showDialogFragment(task, progressDialogTag);
			} catch (IllegalStateException e) {
				AppLog.logFatal("IllegalStateException from " + taskName + " task " + liveTaskId
						+ " progress dialog.show(): " + e.getMessage());
			}
		}
	}
	

	@Override
	protected boolean dismissProgressDialog(boolean allowStateLoss) {
		AppLog.logInfo("ActivityTaskManager.dismiss: " + progressDialogTag);
		// true only when a progress fragment was found.
		boolean result = false;
		DialogFragment dialog = findProgressFragment(progressDialogTag);
		if (dialog != null) {
			AppLog.logInfo("ActivityTaskManager.dismiss found fragment, dismissing.");
			if (allowStateLoss) {
		        dialog.dismissAllowingStateLoss();		
		    } else {
		        dialog.dismiss();		        
		    }
			result = true;
		} else {
			AppLog.logInfo("ActivityTaskManager.dismiss did not find fragment!");
		}
		return result;
	}

	@Override
	protected Dialog getProgressDialog() {
		// null when no progress fragment exists.
		Dialog result = null;
		DialogFragment dialog = findProgressFragment(progressDialogTag);
		if (dialog != null) {
			result = dialog.getDialog();
		}
		return result;
	}

	/**
	 * Return the {@link DialogFragment} that has {@link #progressDialogTag}.
	 * 
	 * @param progressFragmentTag tag of the progress fragment
	 * @return the {@link DialogFragment} or {@code null}
	 */
	protected abstract DialogFragment findProgressFragment(String progressFragmentTag);
}
