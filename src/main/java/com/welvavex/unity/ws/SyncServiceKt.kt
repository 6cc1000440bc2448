package com.welvavex.unity.ws

import android.content.ContentValues
import com.welvavex.common.Platform
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.db.DbUtils
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.AppSession
import com.welvavex.unity.FeatureServiceDefaults
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ws.webmap.WebMapAPIService
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskParams
import com.welvavex.util.android.task.SyncTaskResult
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

abstract class SyncServiceKt : SyncService() {

    companion object {
        lateinit var instance: SyncServiceKt

        private fun saveWebMapConfig(answer: Answer, oldExtent: String?, modified: Long?, webMapConfig: ModuleWebMapConfig)  {
            val values = ContentValues()
            values.put("webMapEnabled", answer.getResult() as Boolean?)
            DbUtils.putString(values, ModuleWebMapConfig.TABLE.columnName("webMapDefaultExtent"), oldExtent)
            DbUtils.putLong(values, ModuleWebMapConfig.TABLE.columnName("lastModified"), modified)
            ModuleWebMapConfig.TABLE.update(
                    false,
                    "applicationId = ?",
                    arrayOf(webMapConfig.applicationId.toString()),
                    values
            )
        }

    }

    private suspend fun getInitialExtentAndLastModifiedTimestampForWebMap(webMapId: String): Map<String, Any>? {
        val org = OrganisationManager.instance.currentOrganisation
        val ssoConfig = FormDefinitionStore.getSsoConfig(DeviceUsers.getSsoProviderNameForOrg(org!!.description!!), org)
        // Without an SSO base URL the item info service is not called.
        if (ssoConfig?.baseUrl == null) {
            return null
        }
        val answer = WebMapAPIService().getItemInfo(webMapId, ssoConfig.baseUrl!!, AppSession.instance.getAccessToken())
        return if (!answer.hasFailed()) answer.getResult() as Map<String, Any>? else null
    }

    private suspend fun refreshWebMap(): SimpleTaskResult {
        val applicationIds = FormDefinitionStore.findModuleIdsForUser(false, State.session.currentUserId);
        val webMapEnabledApplications = ArrayList<Long>();

        for (applicationId in applicationIds) {
            // Skipping Cityworks WebMap Config
            if (!Module.isCityworksWebGISModule(applicationId) && ModuleWebMapConfig.get(applicationId)?.isWebMapEnabled == true) {
                webMapEnabledApplications.add(applicationId);
            }
        }

        if (webMapEnabledApplications.isEmpty()) {
            return SimpleTaskResult.SUCCESS_RESULT;
        }

        val refreshNeeded = shouldUpdateWebMap();

        // Caches item info per webMapId so modules sharing one web map reuse a non-null lookup
        // within this run.
        val alreadyChecked = LinkedHashMap<String, Map<String, Any?>?>();
        val org = OrganisationManager.instance.currentOrganisation;
        val selectedSsoProvider = DeviceUsers.getSsoProviderNameForOrg(org!!.description!!)
        val ssoConfig = FormDefinitionStore.getSsoConfig(selectedSsoProvider, org)

        for (applicationId in webMapEnabledApplications) {
            val moduleWebMapConfig = ModuleWebMapConfig.get(applicationId);

            if (refreshNeeded) {
                val existingInfo = alreadyChecked[moduleWebMapConfig!!.webMapId] ?: getWebMapInfo(moduleWebMapConfig.webMapId!!)
                val extent = existingInfo?.let { it["extent"] as String }
                val newModified = existingInfo?.let { it["modified"] as Long }

                alreadyChecked[moduleWebMapConfig.webMapId!!] = existingInfo;

                // Refresh only when both timestamps are known and the stored one is strictly
                // older; equal times are skipped.
                if (newModified != null && moduleWebMapConfig.modified != null) {
                    if (Date(moduleWebMapConfig.modified!!).before(Date(newModified))) {
                        AppLog.logInfo("Webmap for module " + moduleWebMapConfig.applicationId + " is updated. Refreshing now");

                        val answer = createShimForWebMapConfig(moduleWebMapConfig, existingInfo, State.session.currentUserId, true, ssoConfig.baseUrl!!)

                        // Temporary user files and config databases are committed only when the
                        // shim was created; otherwise they stay uncommitted.
                        if (answer.getResult() == true) {
                            commitTempUserFiles(State.session.currentUserId)
                            commitTempConfigDatabases(moduleWebMapConfig.applicationId)

                            // commit config database
                            DatabaseManager.getInstance().execute(arrayListOf("config.db")) {
                                saveWebMapConfig(answer, extent, newModified, moduleWebMapConfig)
                            }
                            // Lets listeners reload feature service defaults after a web map
                            // config changed.
                            EventBus.getDefault().post(FeatureServiceDefaults())
                        }
                    }
                }
            }
        }

        // Recorded even when nothing was refreshed, but not when no module has web maps enabled.
        SettingsStore.getOverrideStore().putDate(State.UserSpecificPrefs.pk_last_update_check_for_webmap.name, Date())

        return SimpleTaskResult.SUCCESS_RESULT
    }

    private suspend fun runTasks(taskByUser: Collection<SyncTaskParams>, userId: Long, app: Long?): SimpleTaskResult {
        // Starts as failure, so an empty task collection returns a failure result.
        var result: SimpleTaskResult = SimpleTaskResult.FAILURE_RESULT;
        val numTasks = taskByUser.size
        var taskNum = 0
        var isRefreshRequired = false

        AppUiHelper.getInstance().refresh();

        for (userTask in taskByUser) {
            val syncTask = userTask.getSyncTask()
            SyncService.logMessage("Task start: $syncTask");
            // With 4 tasks the third task (taskNum 2) shows 50%; percent reflects tasks started
            // before this one, so it never reaches 100 inside the loop.
            val percentComplete = if (taskNum < numTasks) (taskNum * 100) / numTasks else 100
            showProgress(runSilently, userId, "", Platform.getInstance().getStringById(syncTask.getTitleResId()), percentComplete)

            taskId = -1L
            result = runTask(syncTask, userTask.getParams(), userId, app)
            result.setOptional(syncTask.isOptional())
            isRefreshRequired = isRefreshRequired || result.isRefreshRequired
            taskId = -1
            // Once any task asks to notify the user, progress for all later tasks is no longer
            // silent.
            runSilently = runSilently && !result.isNotifyUser

            // Cancellation overrides whatever the task returned.
            if (cancelled) {
                result = SimpleTaskResult(WebServiceException.ErrorStatus.CANCELLED)
            }

            // Follow-on tasks run only after a successful task; an optional task that failed lets
            // the loop continue but skips its follow-ons.
            if (!cancelled && (WebServiceException.ErrorStatus.SUCCESS === result.status || syncTask.isOptional())) {
                if (WebServiceException.ErrorStatus.SUCCESS === result.status && result is SyncTaskResult &&
                        result.hasFollowOnTasks()) {
                    val followupResult = runTasks(result.followOnTasks, userId, app)
                    isRefreshRequired = isRefreshRequired || followupResult.isRefreshRequired
                    if (WebServiceException.ErrorStatus.SUCCESS !== followupResult.status) {
                        result = followupResult
                    }
                }
            }

            taskNum++

            if (cancelled) {
                result = SimpleTaskResult(WebServiceException.ErrorStatus.CANCELLED)
            }

            // Stop on cancellation or on a failure that is not optional; the optional flag read
            // here may come from a follow-on result that replaced this task's result.
            if (cancelled || (WebServiceException.ErrorStatus.SUCCESS != result.status && !result.isOptional)) {
                break
            }

            SyncService.logMessage("Task end: $syncTask");
        }

        // The refresh flag, gathered across all tasks and follow-ons, is set only on a successful
        // overall result.
        if (WebServiceException.ErrorStatus.SUCCESS === result.status) {
            result.setRefreshRequired(isRefreshRequired)
        }

        return result;
    }

}
