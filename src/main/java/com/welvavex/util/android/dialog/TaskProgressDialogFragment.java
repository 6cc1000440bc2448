package com.welvavex.util.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.ui.ResultListener;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.util.android.task.BaseTask;

/**
 * Framework DialogFragment variant. It has no EventBus use and posts no cancel event.
 * Indeterminate progress uses a spinner.
 */
public class TaskProgressDialogFragment extends DialogFragment {
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ORIGINAL_MESSAGE = "originalMessage";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_DETERMINATE = "determinate";
    private static final String KEY_SYNC = "sync";

    private static final String ICICLE_MESSAGE = "ICICLE_MESSAGE";

    private String message = null;

    /**
     * A negative taskId means no task. With sync set, the sync is cancelled and the dialog stays
     * open. Otherwise a ResultListener activity gets onResult("TaskProgressDialog", null, null).
     * Failing that, the click is only logged. A task id of zero or more cancels that task. All
     * branches except sync dismiss.
     */
    private void onCancelClicked(
            final long taskId, final boolean sync, final Button button,
            final ProgressDialog dialog, final View v) {
        boolean dismissDialog = true;
        if (taskId < 0) {
            final Activity activity = getActivity();
            if (sync) {
                button.setText(R.string.cancelling);
                SyncServiceKt.syncService.cancel();
                dismissDialog = false;
            } else if (activity instanceof ResultListener) {
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Invoking activity callback on progress dialog cancel with no active task");
                }
                ((ResultListener) activity).onResult("TaskProgressDialog", null, null);
            } else {
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Ignoring cancel request from progress dialog with no active task");
                }
            }
        } else {
            BaseTask.cancel(taskId);
        }
        if (dismissDialog) {
            dialog.dismiss();
        }
    }

    /**
     * The handler is replaced after show so AlertDialog does not dismiss on every click.
     */
    private void setupCancelButton(
            final ProgressDialog dialog, final long taskId, final boolean sync, final DialogInterface dialog2) {

        final Button neutralButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        neutralButton.setOnClickListener((final View view) -> {
            onCancelClicked(taskId, sync, neutralButton, dialog, view);
        });
    }

    /**
     * Create a progress dialog.
     *
     * @param taskId the task to show progress for, or -1 for none
     * @param title the title for the dialog
     * @param message the progress message to show
     * @param cancelable whether it is cancelable
     * @param determinate whether the progress is determinate
     * @return the created fragment
     */
    public static TaskProgressDialogFragment create(final long taskId, final String title, final String message,
            final boolean cancelable, final boolean determinate) {
        // Always non-sync.
        return createWithOptions(taskId, title, message, cancelable, determinate, false);
    }

    /**
     * Create a progress dialog.
     *
     * @param taskId the task to show progress for, or -1 for none
     * @param title the title for the dialog
     * @param message the progress message to show
     * @param cancelable whether it is cancelable
     * @param determinate whether the progress is determinate
     * @param sync if Sync is running
     * @return the created fragment
     */
    public static TaskProgressDialogFragment createWithOptions(final long taskId, final String title,
            final String message, final boolean cancelable, final boolean determinate, final boolean sync) {
        final TaskProgressDialogFragment fragment = new TaskProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putLong(KEY_TASK_ID, taskId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_ORIGINAL_MESSAGE, message);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        args.putBoolean(KEY_DETERMINATE, determinate);
        args.putBoolean(KEY_SYNC, sync);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Update progress dialog.
     * @param message the descriptive text
     * @param progress the progress if determinate
     * @param max the maximum if determinate
     */
    public void updateDialog(final String message, final Integer progress, final Integer max) {
        if (message != null) {
            this.message = message;
        }
        final Dialog dialog = getDialog();
        if (dialog instanceof ProgressDialog) {
            final ProgressDialog progressDialog = (ProgressDialog) dialog;
            if (message != null) {
                progressDialog.setMessage(message);
            }
            // Progress is not filtered here; negative values reach the dialog unchanged.
            if (progress != null) {
                progressDialog.setProgress(progress);
            }
            if (max != null) {
                progressDialog.setMax(max);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A saved message overrides the original message on recreation.
        message = (savedInstanceState == null) ? null : savedInstanceState.getString(ICICLE_MESSAGE);

        final Bundle args = getArguments();
        final long taskId = args.getLong(KEY_TASK_ID);
        final String title = args.getString(KEY_TITLE);
        final String originalMessage = args.getString(KEY_ORIGINAL_MESSAGE);
        final boolean cancelable = args.getBoolean(KEY_CANCELABLE);
        final boolean determinate = args.getBoolean(KEY_DETERMINATE);
        final boolean sync = args.getBoolean(KEY_SYNC);

        final Context activity = getActivity();
        final ProgressDialog dialog = new ProgressDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message != null ? message : originalMessage);

        if (determinate) {
            // A null number format hides the count text.
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgressNumberFormat(null);
            dialog.setProgress(0);
        } else {
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        // The sync flag only matters for a cancelable dialog, since no cancel handler is set
        // otherwise.
        if (cancelable) {
            // NB. We override the button handler so as to prevent the dialog closing if cancellation fails.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                    (DialogInterface.OnClickListener) null);

            // The button can only be fetched once the dialog is shown.
            dialog.setOnShowListener((final DialogInterface dialog2) -> {
                setupCancelButton(dialog, taskId, sync, dialog2);
            });
        }

        return dialog;
    }

    public TaskProgressDialogFragment() {
        setCancelable(false); // do not want back button or touch outside cancelling dialog
    }

    @Override
    public void onDestroyView() {
        message = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // A null message makes the recreated dialog show the original message.
        outState.putString(ICICLE_MESSAGE, message);
        super.onSaveInstanceState(outState);
    }

}
