/*
 * Generates offline geodatabase files in the background for a list of feature service URLs.
 * generateGeodatabases marks each URL InProgress or Generated in the shared
 * geodatabaseGenerationStatusMap and launches a coroutine on Dispatchers.Default that runs
 * loadSyncTasks. Each sync task loads on its own, and onSyncTaskLoaded then requests default
 * parameters. startGeodatabaseJob creates and starts the runtime job, and handleGenerationResult
 * records success or failure through the inherited markFailed and recordGenerationComplete. reset
 * sets resetRequested and cancels the coroutine, and startGeodatabaseJob checks both before
 * starting any runtime job.
 */
package com.welvavex.util.arcgis

import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.task.SimpleTaskResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class generates and manages the geodatabase files.
 */
class AndroidGenerateGeodatabase : CityworksGeodatabaseManager() {

    /**
     * The coroutine launched by generateGeodatabases to run loadSyncTasks. This is a kotlinx Job,
     * not the runtime Job that is imported. startGeodatabaseJob treats a cancelled one as a stop
     * signal.
     */
    private var activeJob: kotlinx.coroutines.Job? = null

    /**
     * Set by reset and cleared when generateGeodatabases launches new work. startGeodatabaseJob
     * checks it so that no runtime job starts after a reset.
     */
    @Volatile
    private var resetRequested = false

    /**
     * Runs from the job-done listener. It acts only on SUCCEEDED or FAILED; any other final status
     * leaves the status map untouched. The geodatabase argument is always this instance in the
     * calls shown.
     */
    private fun handleGenerationResult(
        job: GenerateGeodatabaseJob,
        geodatabase: AndroidGenerateGeodatabase,
        syncTask: GeodatabaseSyncTask,
        featureServiceURL: String,
        layerMap: Map.Entry<String, String>
    ) {
        if (job.status == Job.Status.SUCCEEDED) {
            AppLog.logInfo("Geodatabase successfully generated")
            // Uses the URL from the sync task's service info, which need not equal
            // featureServiceURL, the key in the status map.
            geodatabase.updateLayersOnline(syncTask.featureServiceInfo.url, false)
            // Passes only the last path segment of the destination path, so
            // "/db/roads.geodatabase" gives "roads.geodatabase".
            geodatabase.recordGenerationComplete(featureServiceURL, layerMap.value.substringAfterLast("/"))
        }
        if (job.status == Job.Status.FAILED) {
            AppLog.logError("Failed to generate geodatabase ${job.error} $featureServiceURL")
            geodatabase.markFailed(featureServiceURL)
        }
    }

    /**
     * Called from the done-loading listener. A loaded, sync-enabled service goes on to parameter
     * creation. A service that is not sync enabled, or that failed to load, is marked failed.
     * Other load statuses do nothing.
     */
    private fun onSyncTaskLoaded(
        syncTask: GeodatabaseSyncTask,
        geodatabase: AndroidGenerateGeodatabase,
        featureServiceURL: String,
        layerMap: Map.Entry<String, String>
    ) {
        if (syncTask.loadStatus == LoadStatus.LOADED) {
            // The request starts before the sync check and uses the service's full extent, or null
            // when the service info is missing.
            val defaultParameters =
                syncTask.createDefaultGenerateGeodatabaseParametersAsync(syncTask.featureServiceInfo?.fullExtent)
            if (syncTask.featureServiceInfo?.isSyncEnabled == true) {
                AppLog.logInfo("sync task enabled for feature service ${syncTask.featureServiceInfo?.url}")
                // The listener fires only after the future completes, so get() in
                // startGeodatabaseJob returns without waiting.
                defaultParameters.addDoneListener {
                    startGeodatabaseJob(
                        defaultParameters,
                        syncTask,
                        layerMap,
                        geodatabase,
                        featureServiceURL
                    )
                }
            } else {
                AppLog.logFatal("Cannot generate Geodatabase ${syncTask.featureServiceInfo?.url}. The geodatabase is not sync enabled")
                geodatabase.markFailed(featureServiceURL)
            }
        } else if (syncTask.loadStatus == LoadStatus.FAILED_TO_LOAD) {
            AppLog.logFatal("Cannot generate Geodatabase ${syncTask.featureServiceInfo?.url} ${syncTask.loadError.cause}. The sync task failed to load")
            geodatabase.markFailed(featureServiceURL)
        }
    }

    private fun startGeodatabaseJob(
        defaultParameters: ListenableFuture<GenerateGeodatabaseParameters>,
        syncTask: GeodatabaseSyncTask,
        layerMap: Map.Entry<String, String>,
        geodatabase: AndroidGenerateGeodatabase,
        featureServiceURL: String
    ) {
        try {
            // Throws if creating the parameters failed. The catch below then marks the URL failed.
            val parameters = defaultParameters.get()
            parameters.isReturnAttachments = false
            // layerMap.value is the destination file path built in generateGeodatabases.
            val job = syncTask.generateGeodatabase(parameters, layerMap.value)
            // The runtime job is already created here. If reset ran meanwhile, the job is never
            // started and its status is not updated.
            if (geodatabase.resetRequested || geodatabase.activeJob?.isCancelled == true) {
                return
            }
            job.start()
            // Both listeners are added after start().
            job.addProgressChangedListener { logJobProgress(job) }
            job.addJobDoneListener {
                handleGenerationResult(
                    job,
                    geodatabase,
                    syncTask,
                    featureServiceURL,
                    layerMap
                )
            }
        } catch (e: Exception) {
            // Catches every exception in this block, including those from get() and start(), and
            // turns each one into a failure for this URL.
            AppLog.logFatal("Exception in generating Geodatabase ${syncTask.featureServiceInfo?.url}")
            geodatabase.markFailed(featureServiceURL)
        }
    }

    private fun logJobProgress(job: GenerateGeodatabaseJob) {
        AppLog.logDebug("job progress " + job.progress + " " + job.uri)
    }

    /**
     * Runs super.reset() first, then sets the flag. The flag is volatile because runtime listener
     * threads read it.
     */
    override fun reset() {
        super.reset()
        resetRequested = true
        if (activeJob?.isActive == true) {
            activeJob?.cancel()
        }
    }

    /**
     * Replaces geodatabaseServicesList. Status entries for URLs not in the new list stay in the
     * map. For example, with [A, B], where shouldGenerate is true only for A, A becomes InProgress
     * and is queued with its file path, while B becomes Generated and is skipped.
     */
    @Throws(JsonProcessingException::class)
    override fun generateGeodatabases(mapServiceList: List<String>): SimpleTaskResult {
        val layerInfoMap: HashMap<String, String> = hashMapOf() //layer url, path

        //clear the services list because new one provided .
        geodatabaseServicesList.clear()
        geodatabaseServicesList.addAll(mapServiceList)


        mapServiceList.forEach { layerUrl ->
            val fileName =
                Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, layerUrl, null)
            // The file path is the session's geodatabase folder joined with the artifact file name
            // for the URL.
            val dbPath = State.session.geoDbPath + "/" + fileName

            if (shouldGenerate(layerUrl, dbPath)) {
                geodatabaseGenerationStatusMap[layerUrl] = GeodatabaseGenerationStatus.InProgress
                layerInfoMap[layerUrl] = dbPath
            } else {
                geodatabaseGenerationStatusMap[layerUrl] = GeodatabaseGenerationStatus.Generated
            }
        }

        // When nothing needs generating, no coroutine is launched and resetRequested and activeJob
        // keep their old values.
        if (layerInfoMap.isNotEmpty()) {
            AppLog.logInfo("generateGeodatabase $layerInfoMap")
            // Cleared before launching, so a reset from an earlier run does not block the jobs of
            // this run.
            resetRequested = false
            activeJob = CoroutineScope(Dispatchers.Default).launch {
                loadSyncTasks(layerInfoMap)
            }
        }

        // Returns before any generation finishes. Callers read the outcome from
        // geodatabaseGenerationStatusMap.
        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Creates one sync task per entry and starts each load. It returns SUCCESS as soon as every
     * load has been requested, before any of them finishes.
     */
    fun loadSyncTasks(mapLayerInfo: Map<String, String>): SimpleTaskResult {
        mapLayerInfo.forEach { (servicePath, destFilePath) ->
            // create a GeodatabaseSyncTask with the feature service url
            val syncTask = GeodatabaseSyncTask(servicePath)
            // The same vault string is restored into the global credential cache, wrapped as a
            // one-element JSON array, and also parsed into this task's credential. This repeats
            // for every entry.
            val credential = CredentialVault.getPassword()
            AuthenticationManager.CredentialCache.restoreFromJson("[$credential]")
            syncTask.credential = Credential.fromJson(credential)
            syncTask.addDoneLoadingListener {
                onSyncTaskLoaded(
                    syncTask,
                    this@AndroidGenerateGeodatabase,
                    servicePath,
                    mapOf(Pair(servicePath, destFilePath))
                        .entries.iterator().next()
                )
            }
            syncTask.loadAsync()
        }

        return SimpleTaskResult.SUCCESS_RESULT
    }
}
