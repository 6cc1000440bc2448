/*
 * Shows the app's dialogs, progress dialogs, snackbars and network warnings against whichever
 * activity ActivityTrackingApplication reports as current. Most message and error helpers narrow
 * down to showOptionsDialogFull, which builds a ConfirmDialogFragment and hands it to
 * showDialogIfNotFinishing and then showDialogSafely, where a fragment tag already in use blocks a
 * second copy. Progress UI is shared through the fragment tag PROGRESS_DIALOG_TAG: runTask creates
 * the dialog, setTaskListener creates or updates it, and refresh dismisses it, while runTask and
 * refresh also publish and clear the screen state in ScreenStateHolder. When showDialogFromArgs
 * builds a plain AlertDialog, it reports button presses as EventBus events.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.json.config.AttachmentConfig;
import com.welvavex.unity.map.EsriErrorStatus;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.AndroidPlatform;
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment;
import com.welvavex.util.android.dialog.TaskProgressDialogFragment;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.WebServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * the helper class to call all dialogs within the android app
 */

public class DialogHelper extends AppUiHelper {

    /**
     * Each construction calls initialize on UiStartup's companion; the static helpers below do not
     * go through this constructor.
     */
    public DialogHelper() {
        startup.UiStartup.Companion.initialize();
    }

    /**
     * Offline check for activities that need not be a FragmentActivity. With no connection it
     * logs, shows a plain AlertDialog whose only button is OK with no listener, and returns false
     * so the caller aborts; online it returns true with no UI.
     */
    public static boolean requireNetworkWithAlert(ComponentActivity activity, boolean rtuNetworkOnly) {
        if (!BaseNetworkUtils.getInstance().isOnline()) {
            AppLog.logError("Aborting network operation with no network connection");
            String title = activity.getString(R.string.er_no_network_title);
            String message = activity.getString(R.string.er_no_network);
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).create().show();
            return false;
        }
        return true;
    }

    /**
     * Same check as requireNetworkWithDialog with finishOnDismiss false, so the activity stays
     * open after the warning is closed.
     */
    public static boolean requireNetwork(FragmentActivity activity) {
        return requireNetworkWithDialog(activity, false);
    }

    /**
     * The offline path goes through showMessage, so the warning is a non-cancelable error
     * ConfirmDialogFragment under the GenericMessageDialog tag, with finishOnDismiss passed
     * through. Returns false offline so the caller stops, true otherwise.
     */
    public static boolean requireNetworkWithDialog(FragmentActivity activity, boolean finishOnDismiss) {
        if (!BaseNetworkUtils.getInstance().isOnline()) {
            AppLog.logError("Aborting network operation with no network connection");
            String title = activity.getString(R.string.er_no_network_title);
            String message = activity.getString(R.string.er_no_network);
            showMessage(activity, title, message, true, finishOnDismiss);
            return false;
        }
        return true;
    }

    /**
     * Wires the nav_overflow view, if the current layout has one, to open the given items; an
     * empty list hides the button entirely (GONE) rather than leaving it disabled.
     */
    public static void setupOverflowMenu(final FragmentActivity activity, final List<OverflowListItem> items) {

        View mOverflowBtn = activity.findViewById(R.id.nav_overflow);

        if (mOverflowBtn == null) {
            return;
        }

        if (!items.isEmpty()) {
            // The listener holds the list itself, so the items it contains at click time are what
            // gets shown.
            mOverflowBtn.setOnClickListener(view -> onOverflowClicked(items, activity, view));
            mOverflowBtn.setEnabled(true);
            mOverflowBtn.setVisibility(View.VISIBLE);
        } else {
            mOverflowBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the click listener and disables the button but leaves its visibility unchanged; a
     * layout without nav_overflow is a no-op.
     */
    public static void clearOverflowMenu(FragmentActivity activity) {

        View mOverflowBtn = activity.findViewById(R.id.nav_overflow);

        if (mOverflowBtn != null) {
            mOverflowBtn.setOnClickListener(null);
            mOverflowBtn.setEnabled(false);
        }
    }

    /**
     * Converts density-independent pixels to pixels with the display's metrics and truncates: 16
     * dp at density 2.0 gives 32, and 3 dp at density 1.5 gives 4.5, truncated to 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Runs on each overflow click, so the sync icon reflects pending changes at the moment the
     * menu opens, then shows an OverflowDialogFragment with no fragment tag.
     */
    private static void onOverflowClicked(final List<OverflowListItem> items, final FragmentActivity activity, final View view) {
        // Pick the triggerSync icon from the current sync state
        for (int i = 0; i < items.size(); i++) {
            // Every item tagged triggerSync is updated, and each such item must be an
            // OverflowButtonItem or the cast throws ClassCastException.
            if (items.get(i).tag != null && items.get(i).tag.equals("triggerSync")) {
                ((OverflowButtonItem) items.get(i)).setIconResId(State.getSession().hasPendingChanges()
                        ? R.drawable.ic_action_trigger_sync_grey_active : R.drawable.ic_action_trigger_sync_grey);
            }
        }
        OverflowDialogFragment.newInstance(items).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Finds the progress dialog by the shared PROGRESS_DIALOG_TAG and dismisses it. A
     * FragmentActivity is searched through its support fragment manager, and any other activity
     * through its framework manager. A missing dialog or a null activity is only logged.
     */
    private static void dismissProgressDialog() {
        Activity activity = ActivityTrackingApplication.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            androidx.fragment.app.DialogFragment progressDialog = (androidx.fragment.app.DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_TAG");
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                AppLog.logFatal("Failed to dismiss support progress dialog couldn't find the dialog with tag: PROGRESS_DIALOG_TAG");
            }
        } else if (activity != null) {
            DialogFragment progressDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PROGRESS_DIALOG_TAG");
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                AppLog.logFatal("Failed to dismiss progress dialog couldn't find the dialog with tag: PROGRESS_DIALOG_TAG");
            }
        } else {
            AppLog.logFatal("Failed to dismiss progress dialog as activity was null");
        }
    }

    /**
     * Create an instance of {@link SupportTaskProgressDialogFragment} if it's not already present.
     */
    private static void showProgressDialog(String title) {

        // Only a FragmentActivity gets a progress dialog here; for any other activity the call
        // does nothing. A dialog already under PROGRESS_DIALOG_TAG, including one created by
        // setTaskListener, is left as it is, keeping its own title instead of a second dialog
        // being stacked.
        if (ActivityTrackingApplication.getCurrentActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) ActivityTrackingApplication.getCurrentActivity();
            if (activity != null) {
                androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                SupportTaskProgressDialogFragment progressDialog = (SupportTaskProgressDialogFragment) fm.findFragmentByTag("PROGRESS_DIALOG_TAG");
                if (progressDialog == null) {
                    progressDialog = SupportTaskProgressDialogFragment.createIndeterminate(title);
                    progressDialog.show(activity.getSupportFragmentManager(), "PROGRESS_DIALOG_TAG");
                }
            }
        }
    }

    /**
     * only show the dialog if the activity isn't finishing.
     */
    public static void showDialogIfNotFinishing(Activity activity, androidx.fragment.app.FragmentManager fm, androidx.fragment.app.DialogFragment dialogFragment, String fragmentTag) {
        // Avoid an error when trying to show the dialog while the activity is finishing
        if (activity.isFinishing()) {
            return;
        }

        showDialogSafely(fm, dialogFragment, fragmentTag);
    }

    /**
     * Shows the fragment only when no fragment with the same tag is present, so tags act as a
     * one-at-a-time key: a second GenericMessageDialog while one is up is dropped.
     */
    private static void showDialogSafely(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.DialogFragment dialogFragment, String fragmentTag) {
        androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag(fragmentTag);
        if (f == null) {
            try {
                dialogFragment.show(fm.beginTransaction(), fragmentTag);  // Start each dialog transaction with an explicit commit so any transactions in the state are committed before this dialog.
                // Running pending transactions right away registers the fragment under its tag, so
                // an immediate second call with the same tag already finds it and skips the
                // duplicate.
                fm.executePendingTransactions();
            } catch (IllegalStateException ise) {
                // Showing the dialog can throw, so just flag it and go on.
                AppLog.logFatal("IllegalStateException from '" + fragmentTag + "' dialog.show(): " + ise.getMessage());
            }
        }
    }

    /**
     * Form of showOptionsDialogFull with the header icon on. As static synchronized methods, it
     * and the other synchronized show methods share the class lock and run one at a time.
     */
    public static synchronized void showOptionsDialog(Activity activity, androidx.fragment.app.FragmentManager fm, String tag, String title, String message, boolean isError, String okButtonText, boolean isCancelable, String cancelButtonText, boolean finishOnDismiss, Object data, String middleButtonText, Bundle data2, boolean showOKButton) {
        showOptionsDialogFull(activity, fm, tag, title, message, isError, okButtonText, isCancelable, cancelButtonText, finishOnDismiss, data, middleButtonText, data2, showOKButton, true);
    }

    public static synchronized void showOptionsDialogFull(Activity activity, androidx.fragment.app.FragmentManager fm, String tag, String title, String message, boolean isError, String okButtonText, boolean isCancelable, String cancelButtonText, boolean finishOnDismiss, Object data, String middleButtonText, Bundle data2, boolean showOKButton, boolean showHeaderIcon) {

        // Header icon is 0 when showHeaderIcon is false; otherwise it is ic_error for errors and
        // ic_check_circle for the rest.
        int headerIcon = (showHeaderIcon) ? isError ? R.drawable.ic_error : R.drawable.ic_check_circle : 0;

        // Default labels are filled only for buttons that will appear: a null OK text stays null
        // when showOKButton is false, and a null cancel text stays null when the dialog is not
        // cancelable.
        okButtonText = (showOKButton && okButtonText == null) ? Platform.getInstance().getStringById(com.welvavex.unity.R.string.ok) : okButtonText;
        cancelButtonText = (isCancelable && cancelButtonText == null) ? Platform.getInstance().getStringById(com.welvavex.unity.R.string.cancel) : cancelButtonText;

        // data is cast to Serializable, so a non-null argument of any other type throws
        // ClassCastException here.
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(tag, (Serializable) data, data2, title, message, okButtonText, middleButtonText, cancelButtonText, isCancelable, finishOnDismiss, headerIcon);

        // The dialog tag doubles as the fragment tag, which decides whether an already visible
        // dialog blocks this one.
        showDialogIfNotFinishing(activity, fm, dialogFragment, tag);
    }

    /**
     * A null error maps to ErrorStatus.UNKNOWN for the status code, while title and message come
     * from buildErrorMessage; the final false turns off showLogButton.
     */
    public static void showEsriErrorDialog(FragmentActivity activity, EsriErrorStatus error, boolean finishOnDismiss) {
        WebServiceException.ErrorStatus errCode = null;
        if (error == null) {
            errCode = WebServiceException.ErrorStatus.UNKNOWN;
        } else {
            errCode = error.getStatus();
        }

        UiMessage message = buildErrorMessage(error);
        showErrorDialog(activity, message.getTitle(), message.getMessage(), errCode, finishOnDismiss, false);
    }

    /**
     * Passes null title and message, leaving createErrorArgs to work from the status code alone;
     * the activity is not finished on dismiss.
     */
    public static void showErrorStatusDialog(FragmentActivity activity, WebServiceException.ErrorStatus errorCode) {
        showErrorDialog(activity, null, null, errorCode, false, false);
    }

    /**
     * Shown as an error (isError true) and non-cancelable, with the activity kept open afterwards.
     */
    public static synchronized void showMessageDialog(FragmentActivity activity, String title, String message) {
        showMessage(activity, title, message, true, false);
    }

    /**
     * createErrorArgs returns the title (a), the message (b) and a flag (c) that becomes the
     * isCancelable argument of showGenericMessage; the dialog is always marked as an error.
     */
    public static void showErrorDialog(FragmentActivity activity, String title, String message, WebServiceException.ErrorStatus errorCode, boolean finishOnDismiss, boolean showLogButton) {
        Triple2<String, String, Boolean> errorArgs = createErrorArgs(title, message, errorCode, showLogButton);
        showGenericMessage(activity, errorArgs.a, errorArgs.b, true, errorArgs.c, finishOnDismiss);
    }

    /**
     * Uses the activity's support fragment manager with messageType as the tag, no data, no middle
     * button and the OK button shown.
     */
    public static synchronized void showDialogFragment(FragmentActivity activity, String messageType, String title, String message, boolean isError, String okText, boolean isCancelable, String cancelText, boolean finishOnDismiss) {
        showOptionsDialog(activity, activity.getSupportFragmentManager(), messageType, title, message, isError, okText, isCancelable, cancelText, finishOnDismiss, null, null, null, true);
    }

    /**
     * Non-cancelable form of showGenericMessage.
     */
    public static synchronized void showMessage(final FragmentActivity activity, String title, String message, boolean isError, boolean finishOnDismiss) {
        showGenericMessage(activity, title, message, isError, false, finishOnDismiss);
    }

    /**
     * Every generic message shares the GenericMessageDialog tag and the default OK and cancel
     * labels, so only one can be on screen at a time.
     */
    public static synchronized void showGenericMessage(final FragmentActivity activity, String title, String message, boolean isError, boolean isCancelable, boolean finishOnDismiss) {
        DialogHelper.showDialogFragment(activity, "GenericMessageDialog", title, message, isError, null, isCancelable, null, finishOnDismiss);
    }

    /**
     * Green success snackbar with a 4500 ms duration; Snackbar treats a positive length as
     * milliseconds.
     */
    public static Snackbar showSuccessSnackbar(View v, String message) {
        return makeSnackbar(v, message, Platform.getInstance().getPlatformConstant(com.welvavex.unity.R.color.rtu_wizard_success_alert_green), 4500);
    }

    /**
     * Shows the snackbar immediately and returns it so the caller can still control it. The text
     * view is found by Material's snackbar_text id so the text can be forced to white over the
     * custom background.
     */
    static Snackbar makeSnackbar(View v, String message, int backgroundColor, int snackbarLength) {
        Snackbar snackbar = Snackbar.make(v, message, snackbarLength);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

        snackbarView.setBackgroundColor(backgroundColor);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

        return snackbar;
    }

    /**
     * Toggles the view with a 150 ms vertical slide and picks the direction from its current
     * visibility. With height 200 and upAnimation true, a hidden view moves from y offset 200 to 0
     * and a visible one from 0 to 200; with upAnimation false the offsets are -200 instead. A view
     * not yet laid out has height 0, so it changes state without visible movement.
     */
    public static void slideView(final Activity activity, final View view, boolean upAnimation) {
        boolean isHidden = view.getVisibility() != View.VISIBLE;
        TranslateAnimation animate;
        int viewHeight = view.getHeight();
        if (upAnimation) {
            if (isHidden) {
                animate = new TranslateAnimation(0, 0, viewHeight, 0);
            } else {
                animate = new TranslateAnimation(0, 0, 0, viewHeight);
            }
        } else {
            if (isHidden) {
                animate = new TranslateAnimation(0, 0, 0 - viewHeight, 0);
            } else {
                animate = new TranslateAnimation(0, 0, 0, 0 - viewHeight);
            }
        }
        animate.setDuration(150);
        // Fill-after keeps the view at the end offset once the animation stops, so a view sliding
        // out does not jump back before it is hidden.
        animate.setFillAfter(true);
        view.startAnimation(animate);
        if (isHidden) {
            // A hidden view becomes VISIBLE at once so the slide-in is drawn.
            view.setVisibility(View.VISIBLE);
        } else {
            // If view is shown now then hide it after the animation completes.
            // This requires that we wait for the animation to finish and then hide it.
            // We do this in a separate thread and use activity.runOnUiThread() to hide the view as that needs to be done from a UI thread.
            Thread t = new Thread() {
                public void run() {
                    try {
                        // The sleep matches the 150 ms duration set above, and the two have to
                        // change together.
                        Thread.sleep(150);  // wait for animation to finish.
                    } catch (InterruptedException e) {
                        // ok without a sleep
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });
                }
            };
            t.start();
        }
    }

    public static boolean requireNetworkAlertDefault(ComponentActivity activity) {
        return requireNetworkWithAlert(activity, false);
    }

    /**
     * A null activity means nothing is shown. A FragmentActivity gets a ConfirmDialogFragment
     * built from every field of dialogArgs unless the tag is TAG_PROMPT_FOR_UPDATED_PASSWORD. That
     * tag, or any activity that is not a FragmentActivity, gets a plain AlertDialog whose buttons
     * post EventBus events carrying the tag, arg and extras.
     */
    public void showDialogFromArgs(DialogArgs dialogArgs, Activity activity) {

        if (activity == null) {
            return;
        }

        if (activity instanceof FragmentActivity && !dialogArgs.getTag().equals("TAG_PROMPT_FOR_UPDATED_PASSWORD")) {
            DialogHelper.showOptionsDialogFull(
                    activity, ((FragmentActivity) activity).getSupportFragmentManager(),
                    dialogArgs.getTag(), dialogArgs.getTitle(), dialogArgs.getMessage(), dialogArgs.isError(),
                    dialogArgs.getOkButtonText(), dialogArgs.isCancelable(),
                    dialogArgs.getCancelButtonText(), dialogArgs.isFinishOnDismiss(),
                    dialogArgs.getArg(), dialogArgs.getMiddleButtonText(), dialogArgs.getExtras(), dialogArgs.isShowOkButton(), dialogArgs.isShouldShowHeaderIcon());
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(dialogArgs.getTitle());

            // The change-password layout is inflated even when no text input is wanted; it
            // supplies the field and its hint and is attached only when hasTextInput is true.
            final View changePasswordView = activity.getLayoutInflater().inflate(R.layout.dialog_change_password,
                    null, false);
            final TextInputEditText input = (TextInputEditText) changePasswordView.findViewById(R.id.change_pw_edittext);
            final TextInputLayout hint = (TextInputLayout) changePasswordView.findViewById(R.id.change_pw_layout);
            // The message becomes the field's hint; with a text input it is not also set as the
            // dialog message.
            hint.setHint(dialogArgs.getMessage());

            if (dialogArgs.isShouldShowHeaderIcon())
                builder.setIcon(dialogArgs.isError() ? R.drawable.ic_error : R.drawable.ic_check_circle);

            if (dialogArgs.isShowOkButton())
                builder.setPositiveButton((dialogArgs.getOkButtonText() != null) ? dialogArgs.getOkButtonText() : Platform.getInstance().getStringById(com.welvavex.unity.R.string.ok), (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Missing extras become a new Bundle that is stored back into dialogArgs,
                        // so the typed text under DIALOG_TAG_TEXT_INPUT travels with the
                        // ConfirmDialogEvent.
                        Bundle extras = (dialogArgs.getExtras() == null) ? new Bundle() : dialogArgs.getExtras();
                        if (dialogArgs.hasTextInput()) {
                            extras.putString("DIALOG_TAG_TEXT_INPUT", input.getText().toString());
                        }
                        dialogArgs.setExtras(extras);
                        EventBus.getDefault().post(new ConfirmDialogEvent<>(dialogArgs.getTag(), dialogArgs.getArg(), dialogArgs.getExtras()));
                    }
                }));

            if (dialogArgs.hasTextInput()) {
                if (dialogArgs.isTextInputSecure()) {
                    // The password variation masks the typed text; it is combined with
                    // TYPE_CLASS_TEXT because a variation only applies within its input class.
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Pre-fills the field with the default value, which also decides whether OK starts
                // enabled below.
                input.setText(dialogArgs.getTextInputDefaultValue());
                builder.setView(changePasswordView);
            } else {
                builder.setMessage(dialogArgs.getMessage());
            }

            // The Cancel button is added only for cancelable dialogs, and a default label is
            // written back into dialogArgs when none was given. A cancel by back press posts no
            // event, since only the button's listener posts one.
            builder.setCancelable(dialogArgs.isCancelable());
            if (dialogArgs.isCancelable()) {
                if (dialogArgs.getCancelButtonText() == null) {
                    dialogArgs.setCancelButtonText(Platform.getInstance().getStringById(com.welvavex.unity.R.string.cancel));
                }
                builder.setNegativeButton(dialogArgs.getCancelButtonText(), (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts GenericDialogCancelEvent with the tag, arg and extras as they
                        // stand, without reading the text field.
                        EventBus.getDefault().post(new GenericDialogCancelEvent<>(dialogArgs.getTag(), dialogArgs.getArg(), dialogArgs.getExtras()));
                    }
                }));
            }

            // A neutral button appears only when a middle button text is given, and it posts
            // NeutralDialogEvent.
            if (dialogArgs.getMiddleButtonText() != null) {
                builder.setNeutralButton(dialogArgs.getMiddleButtonText(), (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new NeutralDialogEvent<Object>(dialogArgs.getTag(), dialogArgs.getArg(), dialogArgs.getExtras()));
                    }
                }));
            }

            final AlertDialog dialog = builder.create();
            // AlertDialog creates its buttons during show, so the enable checks below must come
            // after this call.
            dialog.show();

            //If the user must enter a value in the text input before pressing OK, disable the OK button
            if (!dialogArgs.isTextInputOptional()) {
                // OK starts enabled only when the default value is non-empty: a default of "" or
                // null leaves it disabled until the user types.
                Boolean previousFieldValue = !TextUtils.isEmpty(dialogArgs.getTextInputDefaultValue());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(previousFieldValue);

                input.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        // Checked after every edit, so clearing the field disables OK again.
                        if (TextUtils.isEmpty(s)) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        } else {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });
            }
        }
    }

    /**
     * Reads attachmentConfig.json from the app's assets, and try-with-resources closes the stream.
     * A read failure is logged as fatal and answered with a default-constructed AttachmentConfig
     * instead of an exception.
     */
    @Override
    public AttachmentConfig getAttachmentConfig() {

        // use the embedded file for the attachment config
        try (InputStream is = AndroidPlatform.getInstance().getContext().getAssets().open("attachmentConfig.json")) {
            return AttachmentConfig.fromStream(is);
        } catch (IOException e) {
            AppLog.logFatalWithException("Error reading embedded attachment config", e);
            return new AttachmentConfig();
        }
    }

    @Override
    public void refresh() {
        // Clears the published screen state first, then dismisses the progress dialog through
        // Platform's runOrPost, undoing what runTask sets up.
        ScreenStateHolder.publishState(null);
        Platform.getInstance().runOrPost(true, DialogHelper::dismissProgressDialog);
    }

    @Override
    public void setTaskListener(final BaseTask.TaskProgress taskProgress) {
        // Each progress event looks for the dialog under PROGRESS_DIALOG_TAG in the current
        // activity. It creates the dialog on the first event and updates message, progress and max
        // on later ones, and support and framework fragment managers are handled the same way.
        Platform.getInstance().runOrPostLegacy(true, new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTrackingApplication.getCurrentActivity();
                if (activity instanceof FragmentActivity) {
                    androidx.fragment.app.FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                    if (fm != null) {
                        SupportTaskProgressDialogFragment progressDialog = (SupportTaskProgressDialogFragment) fm.findFragmentByTag("PROGRESS_DIALOG_TAG");
                        if (progressDialog == null) {
                            AppLog.logInfo("onTaskProgress didn't find existing support dialog, creating a new one");
                            BaseTask task = taskProgress.getTask();
                            // A progress event without a task gets the id -1.
                            final long taskId = (task == null) ? -1 : task.id;
                            // if there is no max then show an indeterminate progress bar
                            progressDialog = SupportTaskProgressDialogFragment.createDeterminate(taskId, null, taskProgress.message, true, taskProgress.max != null);
                            progressDialog.show(fm, "PROGRESS_DIALOG_TAG");
                        } else {
                            // Later events update the existing dialog in place instead of
                            // replacing it.
                            progressDialog.updateDialog(taskProgress.message, taskProgress.progress, taskProgress.max);
                        }
                    }
                } else if (activity != null) {
                    FragmentManager fm = activity.getFragmentManager();
                    if (fm != null) {
                        TaskProgressDialogFragment progressDialog = (TaskProgressDialogFragment) fm.findFragmentByTag("PROGRESS_DIALOG_TAG");
                        if (progressDialog == null) {
                            AppLog.logInfo("onTaskProgress didn't find existing dialog, creating a new one");
                            BaseTask task = taskProgress.getTask();
                            final long taskId = (task == null) ? -1 : task.id;
                            // if there is no max then show an indeterminate progress bar
                            progressDialog = TaskProgressDialogFragment.create(taskId, null, taskProgress.message, true, taskProgress.max != null);
                            progressDialog.show(fm, "PROGRESS_DIALOG_TAG");
                        } else {
                            progressDialog.updateDialog(taskProgress.message, taskProgress.progress, taskProgress.max);
                        }
                    }
                } else {
                    AppLog.logFatal("Failed to show progress dialog as activity was null");
                }
            }
        });
    }

    @Override
    public void showDialog(final DialogArgs dialogArgs) {
        // The current activity is read only when the runnable runs, so the dialog goes to
        // whichever activity is in front at that point.
        Platform.getInstance().runOrPostLegacy(true, new Runnable() {
            @Override
            public void run() {
                // A delayed request clears its flag and then reposts itself once through a Handler
                // on the current thread's looper, so the second pass shows the dialog after work
                // already queued. If the flag were left set, every pass would repost again.
                if (dialogArgs.isDelay()) {
                    dialogArgs.setDelay(false);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(dialogArgs);
                        }
                    });
                    return;
                }

                final Activity activity = ActivityTrackingApplication.getCurrentActivity();

                showDialogFromArgs(dialogArgs, activity);
            }
        });
    }

    @Override
    public void runTask(String title, BaseTask.TaskProgress taskProgress, boolean showLoadingText, boolean isAsyncTask) {

        // State is published before the dialog is posted; refresh reverses both steps.
        ScreenStateHolder.publishState(new ProgressDialogData(title, taskProgress));
        Platform.getInstance().post(() -> showProgressDialog(title));
    }
}
