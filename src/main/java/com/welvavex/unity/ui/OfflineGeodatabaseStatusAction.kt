/*
 * Loads the offline geodatabase generation statuses into the view model, then shows the status
 * list dialog unless the activity is finishing.
 */
package com.welvavex.unity.ui

import androidx.fragment.app.FragmentActivity
import com.welvavex.util.android.dialog.OfflineGeodatabaseStatusListDialog
import com.welvavex.util.arcgis.CityworksGeodatabaseManager

class OfflineGeodatabaseStatusAction(
        private val activity: BaseFragmentActivity
) : () -> Unit {

    override fun invoke() {
        // Copy the current geodatabase statuses into the mutable state map
        val statuses = CityworksGeodatabaseManager.sharedInstance?.refreshGenerationStatuses()
                ?: emptyMap()
        // With no shared manager the map is empty, and toMutableMap stores a new map rather than
        // the manager's result.
        activity.baseViewModel.offlineGeodatabaseGenerationStatus.value = statuses.toMutableMap()

        val dialog = OfflineGeodatabaseStatusListDialog.newInstance()
        // Shadows the field with a FragmentActivity view, which gives access to
        // supportFragmentManager.
        val activity = activity as FragmentActivity
        DialogHelper.showDialogIfNotFinishing(
                activity,
                activity.supportFragmentManager,
                dialog,
                "OfflineGeodatabaseStatusListDialog"
        )
    }
}
