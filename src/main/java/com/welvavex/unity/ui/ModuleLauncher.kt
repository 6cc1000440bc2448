/*
 * Switches apps through the parent switcher and, if that succeeds, opens the module list for the
 * target module from the current activity.
 */
package com.welvavex.unity.ui

import com.welvavex.common.util.AppLog
import com.welvavex.unity.model.common.Module
import com.welvavex.util.android.ActivityTrackingApplication

class ModuleLauncher : AppSwitcher() {
    override fun switchAppWithParams(appId: Long, classificationId: Long?, userId: Long?): Boolean {

        // The classification id is always dropped before delegating.
        val success = super.switchAppWithParams(appId, null, userId)

        if (success) {
            val activity = ActivityTrackingApplication.getCurrentActivity()

            if (null != activity) {
                val m = Module.get(appId)

                if (null != m) {
                    if (null != userId) {
                        activity.startActivity(ModuleListScreen.getLaunchIntent(ActivityTrackingApplication.getCurrentActivity(), m, userId, null))
                    } else {
                        AppLog.logError("launchApp called without userId, not supported on Unity Android.")
                    }
                } else {
                    AppLog.logError("Failed to find app with id: $appId")
                }
            }
        }
        // Returns the parent switch result even when no screen was launched because the activity,
        // module or user id was missing.
        return success
    }
}
