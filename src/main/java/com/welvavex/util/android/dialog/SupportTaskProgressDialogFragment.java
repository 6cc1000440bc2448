package com.welvavex.util.android.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.ws.SyncProgressEvent;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.util.android.task.BaseTask;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Progress dialog for a task or a sync. It listens on EventBus from construction and closes itself
 * once a sync result arrives.
 */
public class SupportTaskProgressDialogFragment extends DialogFragment {
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ORIGINAL_MESSAGE = "originalMessage";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_DETERMINATE = "determinate";

    private static final String ICICLE_MESSAGE = "ICICLE_MESSAGE";

    private String message = null;
    /**
     * Set on the main thread by onReceive and acted on in onResume.
     */
    boolean syncComplete = false;

    private static final String KEY_SYNC = "sync";

    /**
     * A negative taskId means no task. TaskCancelledEvent is always posted. With no task and sync
     * set, the sync is cancelled, the button is relabelled and the dialog stays open. With no task
     * and no sync, the dialog is only dismissed. Otherwise the task is cancelled by id and the
     * dialog is dismissed.
     */
    private static void onCancelClicked(final long taskId, final boolean sync, final Button button,
            final ProgressDialog dialog, final View view) {
        AppLog.logInfo("Task cancelled by user");
        EventBus.getDefault().post(new TaskCancelledEvent());
        boolean dismissDialog = true;
        if (taskId < 0) {
            if (sync) {
                button.setText(R.string.cancelling);
                SyncServiceKt.syncService.cancel();
                dismissDialog = false;
            }
        } else {
            BaseTask.cancel(taskId);
        }
        if (dismissDialog) {
            dialog.dismiss();
        }
    }

    /**
     * The button's handler is replaced after the dialog is shown. The default handler would
     * dismiss on every click, and the button exists only once the dialog is shown.
     */
    private static void setupCancelButton(
            final ProgressDialog dialog, final long taskId, final boolean sync, final DialogInterface dialog2) {

        final Button neutralButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        neutralButton.setOnClickListener((final View view) -> {
            onCancelClicked(taskId, sync, neutralButton, dialog, view);
        });
    }

    /**
     * Create an indeterminate progress dialog.
     *
     * @param message the progress message to show
     * @return the created fragment
     */
    public static SupportTaskProgressDialogFragment createIndeterminate(final String message) {
        // Has no task (-1) and is not cancelable.
        return createWithMessage(-1, null, message, false);
    }

    /**
     * Create a task progress dialog.
     *
     * @param taskId the task to show progress for
     * @param message the progress message to show
     * @return the created fragment
     */
    public static SupportTaskProgressDialogFragment createForTask(final long taskId, final String message) {
        // Always cancelable.
        return createWithMessage(taskId, null, message, true);
    }

    /**
     * Create a progress dialog with a message.
     *
     * @param taskId the task to show progress for, or -1 for none
     * @param title the title for the dialog
     * @param message the progress message to show
     * @param cancelable whether it is cancelable
     * @return the created fragment
     */
    public static SupportTaskProgressDialogFragment createWithMessage(final long taskId, final String title,
            final String message, final boolean cancelable) {
        return createDeterminate(taskId, title, message, cancelable, false);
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
    public static SupportTaskProgressDialogFragment createDeterminate(final long taskId, final String title,
            final String message, final boolean cancelable, final boolean determinate) {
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
     * @param sync if sync is running
     * @return the created fragment
     */
    public static SupportTaskProgressDialogFragment createWithOptions(final long taskId, final String title,
            final String message, final boolean cancelable, final boolean determinate, final boolean sync) {
        final SupportTaskProgressDialogFragment fragment = new SupportTaskProgressDialogFragment();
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
     * Switch the dialog between determinate and indeterminate progress.
     * @param determinate whether the progress is determinate
     */
    public void setProgressMode(final boolean determinate) {
        // Does nothing before the dialog exists. Determinate mode shows a percentage; null hides
        // it.
        final Dialog dialog = getDialog();
        if (dialog instanceof ProgressDialog) {
            final ProgressDialog progressDialog = (ProgressDialog) dialog;
            progressDialog.setIndeterminate(!determinate);
            if (determinate) {
                progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
            } else {
                progressDialog.setProgressPercentFormat(null);
            }
        }
    }

    /**
     * Update the progress dialog.
     * @param message the descriptive text
     * @param progress the progress if determinate, or -1 if unknown
     */
    public void setProgress(final String message, final int progress) {
        // A progress of -1 leaves the bar unchanged.
        updateDialog(message, progress, null);
    }

    /**
     * Update progress dialog
     * @param message the descriptive text
     * @param progress the progress if determinate
     * @param max the maximum if determinate
     */
    public void updateDialog(final String message, final Integer progress, final Integer max) {
        // The message is cached even with no dialog, so onSaveInstanceState can keep it across
        // recreation. A null message keeps the previous one.
        if (message != null) {
            this.message = message;
        }
        final Dialog dialog = getDialog();
        if (dialog instanceof ProgressDialog) {
            final ProgressDialog progressDialog = (ProgressDialog) dialog;
            if (message != null) {
                progressDialog.setMessage(message);
            }
            // Any non-negative progress switches to determinate mode. Nothing here switches back.
            if (progress != null && progress >= 0) {
                setProgressMode(true);
                progressDialog.setProgress(progress);
            }
            if (max != null) {
                progressDialog.setMax(max);
            }
        }
    }

    @Override
    public void onDestroyView() {
        message = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A fragment dismissed or destroyed without a sync result leaves the bus here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public SupportTaskProgressDialogFragment() {
        // Registered for the fragment's life. It is unregistered in onResume after a sync result,
        // or else in onDestroy.
        EventBus.getDefault().register(this);
        setCancelable(false); // do not want back button or touch outside cancelling dialog
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(final SyncProgressEvent event) {
        AppLog.logDebug("SupportTaskProgressDialog.onReceive");
        // Only an event carrying a result counts as completion. Progress-only events are ignored.
        if (event.getResult() != null) {
            syncComplete = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A result that arrives while already resumed takes effect only at the next onResume.
        if (syncComplete) {
            EventBus.getDefault().unregister(this);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString(ICICLE_MESSAGE, message);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A saved message overrides the original message when the dialog is recreated.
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
            dialog.setIndeterminate(false);
            dialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        } else {
            dialog.setIndeterminate(true);
            dialog.setProgressPercentFormat(null);
        }
        // Always horizontal, even when indeterminate. A null number format hides the count text.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgressNumberFormat(null);
        dialog.setProgress(0);

        // While a sync runs, the button shows the "cancelling" label with no handler of its own.
        if (sync && SyncServiceKt.syncService.isSyncing()) {
            dialog.setButton(Dialog.BUTTON_NEGATIVE, activity.getString(R.string.cancelling),
                    (DialogInterface.OnClickListener) null);
        } else if (cancelable) {
            // NB. Later we override the button handler to prevent the dialog closing if cancellation is incomplete.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                    (DialogInterface.OnClickListener) null);
            // The button can only be fetched once the dialog is shown.
            dialog.setOnShowListener((final DialogInterface dialog2) -> {
                setupCancelButton(dialog, taskId, sync, dialog2);
            });

        }

        return dialog;
    }

}
