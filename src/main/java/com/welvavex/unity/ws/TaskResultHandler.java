package com.welvavex.unity.ws;

import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.util.android.task.BaseTask;

/**
 * Base callback for task results. S is the error result type and E the success type. Both default
 * handlers only refresh the UI.
 */
public abstract class TaskResultHandler<S,E> {
	private boolean runSilently = false;
	
	public void onSuccess(S result) {
		/* update UI */
		AppUiHelper.getInstance().refresh();
	}
    
	public void onError(E result) {
		/* update UI */
    	AppUiHelper.getInstance().refresh();
    }

	public void showErrorMessage(final String message) {
		AppUiHelper.getInstance().runTask(message, new BaseTask.TaskProgress(-1), false, true);
	}

	/** A progress message while the task runs: shown as showErrorMessage shows it. */
	public void onProgress(final String message) {
		showErrorMessage(message);
	}
}
