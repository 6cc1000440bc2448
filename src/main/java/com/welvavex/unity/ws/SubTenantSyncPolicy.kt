package com.welvavex.unity.ws

import com.welvavex.common.util.AppLog
import com.welvavex.unity.ws.SyncTaskChecker.SyncTaskCheckResult
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.GlobalParameterData
import com.welvavex.unity.model.common.Module
import java.util.Locale

/**
 * Sync policy to be applied to all tasks that require checking the configured and available sub-tenants.
 */
open class SubTenantSyncPolicy : SyncTaskChecker {

    override fun checkSync(userId: Long, appId: Long?): SyncTaskCheckResult {

        // Check this global parameter to see if the sub-tenant capability is enabled.
        val enabledParameter = getGlobalParameter(userId, "SUB_TENANT_CAPABILITY_ENABLED")

        // Get the modules assigned to this user.
        val availableModulesToUser = getUserModules(userId)

        val configuredSubTenant = configSubTenant

        // If configSubTenant is null, this matches modules whose sub-tenant is null.
        val availableSubTenantForUser = availableModulesToUser.values.any { m -> m.subTenant == configuredSubTenant }

        // Unlike availableSubTenantForUser, this requires a configured sub-tenant, so a null
        // configuration never counts as available.
        val configuredSubTenantAvailable = configuredSubTenant != null && availableSubTenantForUser

        // Check if RMO or RMA enabled for user in user's assigned modules.
        var RMOM: Module? = null
        val assignedRMAs = ArrayList<Module>()
        for (assignedModule in availableModulesToUser.values) {
            // Find RMO and RMA for modules enabled for RM.
            if (assignedModule.isRmEnabled && assignedModule.shortCode == "RMO") {
                RMOM = assignedModule
            }
            if (assignedModule.isRmEnabled && assignedModule.shortCode != "RMO") {
                assignedRMAs.add(assignedModule)
            }
        }

        // Sync is only possible when the user has at least one RM-enabled module.
        val isRMModuleAssignedToUser = RMOM != null || assignedRMAs.isNotEmpty()

        val checkResults = SyncTaskCheckResult(isRMModuleAssignedToUser)

        // Don't perform any more checks if failed to pass initial required checks.
        if (!checkResults.canSync) return checkResults

        val enabledVal = enabledParameter?.`val`?.lowercase(Locale.ROOT) // Don't expect null or case to be enforced for this parameter, but be lenient.

        // Only check for sub-tenant enabled if global parameter for this check is enabled (true).
        if (enabledVal == "true") {

            checkResults.subTenant = if (configuredSubTenantAvailable) configuredSubTenant else null

            // See if the selected RMA's sub-tenant has changed.
            if (appId != null) {
                // Check if sub-tenants are enabled.  Since the selected RMA has been passed in, we expect this not to be null.
                val selectedRMA = availableModulesToUser[appId]
                if (selectedRMA != null && selectedRMA.isRmEnabled) {
                    AppLog.logInfo("SUBTENANT canSync: lastSyncSubTenant ${checkResults.subTenant} " +
                            "app.subTenant ${selectedRMA.subTenant}")
                    // Sync is required when the selected RMA's sub-tenant differs from the
                    // configured one, which is null when the configured one is unavailable.
                    checkResults.syncRequired = selectedRMA.subTenant != checkResults.subTenant
                    checkResults.subTenant = selectedRMA.subTenant
                }
            }
            else if(checkResults.subTenant == null) {
                // Fall back to the sub-tenant saved in the preferences.
                val subtenantPref = SettingsStore.getDefaultStore()
                        .getLong(State.Prefs.pk_login_subtenant.name, -1)

                if (subtenantPref != -1L && availableSubTenantForUser) {
                    checkResults.subTenant = subtenantPref
                }
            }

            // If the sub-tenant is still not set, use the RMO's sub-tenant, otherwise the first RMA's.
            if (checkResults.subTenant == null) {
                // Reaching here means canSync passed, so either RMOM is set or assignedRMAs has at
                // least one entry.
                checkResults.subTenant = RMOM?.subTenant ?: assignedRMAs.firstOrNull()?.subTenant
            }
        }

        return checkResults
    }

    protected open fun getUserModules(userId: Long): Map<Long, Module> {
        return FormDefinitionStore.modulesByUser.get(userId)
    }

    protected open fun getGlobalParameter(userId: Long, name: String): GlobalParameterData? {
        return FormDefinitionStore.getGlobalParameterCached(false, userId, "SUB_TENANT_CAPABILITY_ENABLED")
    }

    protected open val configSubTenant: Long?
        get() {
            val unityConfigSync = FormDefinitionStore.getUnityConfigSync()
            return unityConfigSync?.subTenant
        }
}
