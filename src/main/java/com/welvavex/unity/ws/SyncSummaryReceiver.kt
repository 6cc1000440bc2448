package com.welvavex.unity.ws

import androidx.fragment.app.FragmentActivity
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.ui.login.LoginActivity
import com.welvavex.unity.ui.sync.WorkOrderNotificationDialog

/**
 * Shows the work order notification for a non-empty sync summary, then applies the default sync
 * result handling.
 */
class SyncSummaryReceiver : SyncBroadcastReceiver2() {
    /**
     * @see com.welvavex.unity.ws.SyncBroadcastReceiver.handleSyncResult
     */
    override fun handleSyncResult(syncProgressEvent: SyncProgressEvent, suppressHandled: Boolean) {

        // retrieve the sync information from the event
        val fragmentActivity: FragmentActivity? = fragmentActivity
        val syncSummary: SyncSummary? = syncProgressEvent.syncSummary
        val userId = syncProgressEvent.userId
        // A user id of -1 means no summary dialog is shown.
        if (fragmentActivity != null && syncSummary != null && !syncSummary.isEmpty && userId != -1L) {
            // To launch the dialog we need to get the fragment manager from the activity that is in front
            if (fragmentActivity !is LoginActivity) {
                val dialog = WorkOrderNotificationDialog.newInstance(syncSummary, userId)
                dialog.show(fragmentActivity.supportFragmentManager, null)
            }
        }
        // Runs whether or not a dialog was shown.
        super.handleSyncResult(syncProgressEvent, suppressHandled)
    }
}
