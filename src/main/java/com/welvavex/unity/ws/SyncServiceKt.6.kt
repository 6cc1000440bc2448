package com.welvavex.unity.ws

import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.AuthCredentials
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.FormData
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.ProgressReportingTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ws.WebServiceException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

abstract class SyncServiceKt : SyncService() {

    /**
     * Remove all modified ids from the list that cannot be synced at this time.
     */
    fun cleanModifiedIds() {
        val badChildIds = mutableListOf<Long?>()
        val formIds: MutableList<Long>

        // check for errors that would make a child domain item unsyncable
        State.getInstance().modifiedRelatedWorkOrders.run {
            formIds = mutableListOf()
            // Null ids are skipped. A child stays modified only if its parent exists and is a
            // draft, or the parent id is the placeholder.
            filterNotNull().forEach { childId ->

                val parentId = DomainItemRelationship.getParentId(childId)
                if (parentId == null) {
                    // do not allow children without a parent to sync
                    badChildIds.add(childId)
                    return@forEach // continue
                }

                with(DomainItem.findById(parentId)) {
                    if (this == null) {
                        AppLog.logInfo("Parent domain item missing (probably a bug that it got into this state), removing child domain item id from modified list $childId")
                        badChildIds.add(childId)
                        return@forEach
                    }

                    // unless the parent id is the reserved placeholder id, the parent has to be a draft
                    if (-9223372036854775688L != parentId && status != BaseDomainItem.Status.DRAFT) {
                        AppLog.logInfo("Removing child domain item id from modified list $childId")
                        badChildIds.add(childId)
                        return@forEach
                    }
                }

                // Only children that stayed add form ids, and only forms with COMPLETE status;
                // these ids decide which modified forms survive below.
                formIds.addAll(FormData.findFormIdsForWorkOrderIds(listOf(childId), BaseDomainItem.Status.COMPLETE))
            }
        }
        if (badChildIds.isNotEmpty()) {
            State.getInstance().removeModifiedRelatedWorkOrders(badChildIds)
        }

        // check for errors that would make a parent domain item unsyncable
        val badParentIds = ArrayList<Long>()
        // A parent is dropped when its row is missing, or when it has a serverId2 and is not a
        // draft.
        State.getInstance().modifiedWorkOrders.forEach { parentId ->
            val parent = DomainItem.findById(parentId)
            if (parent != null) {
                if (parent.serverId2 == null || parent.status == BaseDomainItem.Status.DRAFT) {
                    return@forEach
                }
            }

            badParentIds.add(parentId)
        }
        if (badParentIds.isNotEmpty()) {
            State.getInstance().modifiedWorkOrders = (State.getInstance().modifiedWorkOrders as MutableList<Long>).apply { removeAll(badParentIds) }
        }

        // Every modified form id not in formIds is removed. For example, modified forms [1, 2, 3]
        // with formIds [2] removes [1, 3].
        State.getInstance().removeModifiedForms(
            State.getInstance().modifiedFormIds.run {
                val set = arrayListOf<Long>()
                for (i in this) {
                    if (!formIds.contains(i)) {
                        set.add(i)
                    }
                }
                set
            }
        )
    }

    protected fun createGeodatabaseTask(taskName: String, temp: Boolean, userId: Long): ProgressReportingTask<SimpleTaskResult> {
        return GeodatabaseAutoDownloadTask(taskName, State.getInstance().taskStore, State.getInstance().lazyTaskPersistence(), temp, userId)
    }

    /**
     * Launches an ArcGIS token task for each set of map layer credentials that requires a token for authentication.
     */
    protected fun launchAuthTokenTasks(clientId: String, tempDb: Boolean, formLayersOnly: Boolean): SimpleTaskResult {

        // When only form layers are requested and a token map already exists, the earlier tokens
        // are reused and no task is launched; a full run always rebuilds the map.
        if (formLayersOnly && authTokenMap != null) {
            return SimpleTaskResult.SUCCESS_RESULT
        }

        // The map is replaced before any lookup, so tokens from an earlier call are dropped even
        // when this call returns early or fails.
        authTokenMap = HashMap()

        val layers = if (formLayersOnly) HashSet(getMapLayersForFormDataReference(tempDb).values) else HashSet(FormDefinitionStore.findAllMapLayers(tempDb))

        val credentialsSet = HashSet<AuthCredentials>()

        // go through all of the map layers and create a list of auth creds to get tokens for
        // things may appear multiple times - use a hash set to remove duplicates
        val usedServiceUrls = HashMap<String, Boolean>()
        for (layer in layers) {
            // A layer adds its credentials only if its service URL was not already used and the
            // service is not remote; layers without credentials add nothing, and the set drops
            // duplicate credentials.
            val serviceUrlUsed = isServiceUrlUsed(usedServiceUrls, layer.mapService.restUrl)
            val remote = checkRemote(layer.mapService.restUrl)
            if (!serviceUrlUsed && !remote) {
                val creds = layer.authCredentials
                if (creds != null) {
                    credentialsSet.add(creds)
                }
            }
        }
        if (credentialsSet.isEmpty()) {
            return SimpleTaskResult.SUCCESS_RESULT
        }

        AppLog.logInfo("Launching new task to retrieve " + credentialsSet.size + " ArcGIS auth tokens")

        val errors = HashSet<SyncService.SyncTaskKey>()
        // Synchronized because each token task is handed this map and may write to it from its own
        // callback while this thread waits.
        val results = Collections.synchronizedMap(HashMap<AuthCredentials, String>())

        for (credentials in credentialsSet) {
            AppLog.logInfo("Launching new task to retrieve ArcGIS auth token for $credentials")
            val tokenTask: BaseTask<Void>
            try {
                tokenTask = ArcGisTokenTask("map authentication token", credentials, clientId, this, results, State.getInstance().taskStore, State.getInstance().lazyTaskPersistence())
            } catch (e: TaskCreateException) {
                // If any token task cannot be created, the rest are abandoned and UNKNOWN is
                // returned, and tasks already launched are not waited for.
                return SimpleTaskResult(WebServiceException.ErrorStatus.UNKNOWN)
            }
            val taskKey = SyncService.SyncTaskKey(0)
            errors.add(taskKey)
            tokenTask.executeWithCallback(taskKey)
        }
        // Tokens reach authTokenMap only after every launched task has reported, and they are
        // copied whatever the wait result is.
        val syncResult = waitForTasks("map authentication token", errors)
        authTokenMap?.putAll(results)
        return syncResult
    }

    protected open suspend fun downloadGeodatabase(temp: Boolean, userId: Long): SimpleTaskResult? = downloadGeodatabaseImpl(temp, userId)

    protected open suspend fun runSync(): SimpleTaskResult? = runSyncImpl()

    /**
     * connect to the arcgis service and request the location of the token service for the provided url.
     *
     * @param serviceUrl
     * url of service you need the token service location for
     * @return the url of the token service
     */
    fun getTokenServicesUrl(serviceUrl: String): String? {

        // For example, "a/b/rest/services/x" gives base "a/b", which is then queried at
        // "a/b/rest/info?f=pjson".
        val index = serviceUrl.indexOf("/rest/")

        if (index < 0) {
            return null
        }

        val baseUrl = serviceUrl.substring(0, index)
        val restTask = AppJsonWebServiceTask(ArcgisRestInfoModel::class.java, "Getting info", baseUrl, "/rest/info?f=pjson", null)
        try {
            // A null result and any exception both give null, so callers cannot tell the two
            // apart.
            val resultModel = restTask.fetchObject(null, null, 0) ?: run {
                AppLog.logFatal("Unable to get arcgis auth token url for service $serviceUrl")
                return null
            }
            val authInfo = resultModel.authInfo
            return authInfo?.get("tokenServicesUrl") as String
        } catch (e: Exception) {
            AppLog.logFatal("Unable to get arcgis auth token url for service $serviceUrl  exception ${e.message}")
            return null
        }
    }

    /**
     * Looks up information about the given web map.
     *
     * @param webMapId id of web map to check.
     */
    open suspend fun getWebMapInfo(webMapId: String): Map<String, Any?> = getWebMapInfoImpl(webMapId)

    abstract fun onConnectivityChanged(isConnected: Boolean)

    abstract suspend fun fetchWebMapToken(webMapId: String, baseUrl: String): Answer<String?>

    companion object {
        // Reading this before it is assigned throws UninitializedPropertyAccessException.
        lateinit var instance: SyncServiceKt
    }
}
