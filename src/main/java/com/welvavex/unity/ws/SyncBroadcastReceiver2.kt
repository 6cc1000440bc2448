/*
 * Shows sync progress, errors and follow-up screens on whichever activity is currently tracked, on
 * top of the base SyncBroadcastReceiver. Each progress update writes a SyncProgress to a StateFlow
 * that all instances share through the companion. On the main thread the same message also updates
 * or creates a progress dialog tagged "TaskProgressDialog", and dismissProgress clears both.
 * showProgress calls made on other threads are reposted to a main-looper Handler. isSyncSuppressed
 * can launch an activity named by the result's intent URI, and showErrorDialog shows errors except
 * a cancellation on the login screen.
 */
package com.welvavex.unity.ws

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.ui.DialogHelper
import com.welvavex.unity.ui.login.LoginActivity
import com.welvavex.unity.ui.sync.SyncProgress
import com.welvavex.util.android.ActivityTrackingApplication
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import java.net.URISyntaxException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Reusable Broadcast receiver for Sync results
 */
abstract class SyncBroadcastReceiver2 : SyncBroadcastReceiver() {
    /**
     * Bound to the main looper. showProgress posts to it when it is called
     * from any other thread.
     */
    private val mainThreadHandler: Handler

    companion object {
        /**
         * Held in the companion, so the latest progress is shared by every receiver instance; null
         * means no progress is shown.
         */
        private val progressState = MutableStateFlow<SyncProgress?>(null)
        val progressFlow: StateFlow<SyncProgress?> = progressState.asStateFlow()
    }

    init {
        // Construction off the main thread is rejected only while App.isReady() is false; once the
        // app is ready, any thread may create a receiver.
        if (Looper.myLooper() != Looper.getMainLooper() && !App.isReady()) {
            throw RuntimeException("SyncBroadcastReceiver must be created on the main thread.")
        }
        // The handler always targets the main looper, whatever thread built the receiver.
        mainThreadHandler = Handler(Looper.getMainLooper())
    }

    private val fragmentManager: FragmentManager?
        get() = fragmentActivity?.supportFragmentManager

    /**
     * @param dialogTag The tag used to identify a specific dialog.
     * @return The found dialog or null.
     */
    private fun findDialog(dialogTag: String): DialogFragment? {
        // With no tracked FragmentActivity there is no fragment manager, so the lookup returns
        // null as though no dialog were shown.
        val fm = fragmentManager
        return if (fm != null) {
            fm.findFragmentByTag(dialogTag) as DialogFragment?
        } else
            null
    }

    /**
     * Display a progress dialog containing the supplied message.
     *
     * @param dialogTag The tag identifying this dialog
     * @param progressMessage The message to display
     * @param progressStep The progress value
     */
    private fun showProgressDialog(dialogTag: String, progressMessage: String, progressStep: Int) {
        // also update the compose state.
		progressState.value = SyncProgress(progressMessage, progressStep)
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            AppLog.logDebug("showProgressDialog: $progressMessage")
            val taskProgressDialog = SupportTaskProgressDialogFragment.createWithOptions(
                    -1L,
                    null,
                    progressMessage,
                    true,
                    true,
                    true
            )
            val ft = fragmentManager.beginTransaction()
            try {
                // Committing the fragment transaction can throw IllegalStateException, for example
                // after the activity has saved its state. That exception is logged and the method
                // carries on.
                taskProgressDialog.show(ft, dialogTag)
            } catch (e: IllegalStateException) {
                AppLog.logFatal("IllegalStateException from '$dialogTag' dialog.show(): ${e.message}")
            }
            // Pending transactions run at once so the dialog exists before setProgress is called
            // on it, and so a later findDialog finds it by tag.
            fragmentManager.executePendingTransactions()
            // A step of 0 or below leaves the dialog showing only its initial message.
            if (progressStep > 0) {
                taskProgressDialog.setProgress(progressMessage, progressStep)
            }
        } else {
            AppLog.logError("Unable to show progress dialog as we can't find a fragmentManager: $progressMessage")
        }
    }

    /**
     * @return The current Activity being tracked by ActivityTracker
     */
    protected val fragmentActivity: FragmentActivity?
        get() {
            // Relies on the activity tracked by ActivityTrackingApplication. A tracked activity
            // that is not a FragmentActivity gives null here, which turns off dialogs and activity
            // launches.
            val context = ActivityTrackingApplication.getCurrentActivity()
            AppLog.logDebug("getFragmentActivity: " + if (context == null) "null" else context.javaClass.simpleName)
            return context as? FragmentActivity
        }

    /**
     * Default implementation launches the specified activity (if syncResult has a activityIntent specified)
     * @param syncResult
     * @return true if an activity was launched
     */
    @SuppressLint("QueryPermissionsNeeded")
    override fun isSyncSuppressed(syncResult: SimpleTaskResult): Boolean {
        // The URI is parsed with URI_INTENT_SCHEME and the first activity that matches by default
        // is launched, unless the current activity's class name equals it. The method returns true
        // only after startActivity is called. No URI, no tracked activity, no match, already being
        // on that screen, or a parse error all return false.
        val activityIntentUriString = syncResult.intentUri
        if (activityIntentUriString != null) {
            // Parse intent URI and launch the specified activity
            try {
                val activityIntent: Intent = Intent.parseUri(activityIntentUriString, Intent.URI_INTENT_SCHEME)
                activityIntent.component
                val context = fragmentActivity
                if (null != context) {
                    val packageManager : PackageManager = context.packageManager
                    val activityList: List<ResolveInfo> = packageManager.queryIntentActivities( activityIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (  activityList.size > 0 ) {
                        val activityInfo : ActivityInfo? = activityList.get(0).activityInfo
                        if (null != activityInfo) {
                            // check that we aren't already on the requested screen
                            if (  !context.javaClass.name.equals(activityInfo.name) ) {
                                // we are not on the right activity
                                AppLog.logInfo(" Launching activity: $activityIntentUriString")
                                context.startActivity(activityIntent)
                                return true
                            } else {
                                AppLog.logInfo(" Not launching activity as we are already here.$activityIntentUriString")
                            }
                        }
                    } else {
                        AppLog.logFatal("No activity for intent: $activityIntentUriString")
                    }
                }
            } catch (e: URISyntaxException) {
                AppLog.logFatalWithException("Failed to parse intent: " + activityIntentUriString + " " + e.message, e)
            }
        }
        return false
    }

    /**
     * Clears the progress state and dismisses the progress dialog if it is shown.
     */
    override fun dismissProgress() {
        // The flow is cleared even when no dialog is found, e.g. when no activity is tracked.
        progressState.value = null
        val taskProgressDialog = findDialog("TaskProgressDialog")
        if (taskProgressDialog != null) {
            AppLog.logDebug("SyncBroadcastReceiver.onReceive   taskProgressDialog != null")
            taskProgressDialog.dismiss()
        }
    }

    override fun showErrorDialog(errorStatus: WebServiceException.ErrorStatus, title: String, message: String) {
        val activity = fragmentActivity
        // No dialog is shown when no activity is tracked. On LoginActivity only CANCELLED is
        // skipped, and any other status still shows there.
        if (activity != null && (activity !is LoginActivity || WebServiceException.ErrorStatus.CANCELLED != errorStatus)) {
            DialogHelper.showErrorDialog(activity, title, message, errorStatus,
                    false, false)
        }
    }

    /**
     * Displays the string message and progress to the user
     */
    override fun showProgress(message: String, progress: Int) {
        // also update the compose state.
        progressState.value = SyncProgress(message, progress)
        // Off the main thread, the flow is updated here and the call is reposted. The reposted
        // call updates the flow again before it touches the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainThreadHandler.post {
                showProgress(message, progress)
            }
        } else {
            val progressTag = "TaskProgressDialog"
            // An existing dialog is updated in place, and a new one is created only when none is
            // found by tag, so repeated calls reuse one dialog.
            var taskProgressDialog = findDialog(progressTag)
            if (taskProgressDialog == null) {
                showProgressDialog(progressTag, message, progress)
            } else {

                if (taskProgressDialog is SupportTaskProgressDialogFragment) {
                    taskProgressDialog.setProgress(message, progress)
                } else {
                    // check for dialog
                    val dialog = taskProgressDialog.dialog
                    // Another dialog fragment under this tag is updated only when it wraps a
                    // ProgressDialog; anything else is logged and left unchanged.
                    if (dialog != null && dialog is ProgressDialog) {
                        dialog.setMessage(message)
                        dialog.progress = progress
                    } else {
                        AppLog.logError("Cannot set progress for unexpected dialog type: " + if (dialog == null) "null" else dialog.javaClass.name)
                    }
                }
            }
        }
    }
}
