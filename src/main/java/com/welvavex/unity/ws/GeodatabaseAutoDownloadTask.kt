/*
 * Downloads pre-generated geodatabase artifacts of type ArcgisMobileReplica for the current
 * session's web map asset layers. Artifacts are matched to layer service keys through their
 * file-name regex, then one GeoDatabaseFileDownloadTask per match runs concurrently on the IO
 * dispatcher. Success and error counts and the overall status are updated under one lock, and at
 * the end they become a SimpleTaskResult carrying title and message resource ids. The asyncTasks
 * map is shared between the run and onCancelled, so that a cancellation can reach every launched
 * download.
 */
package com.welvavex.unity.ws

import kotlinx.coroutines.Dispatchers
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.ProgressReportingTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import text.StringUtils2
import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive

class GeodatabaseAutoDownloadTask(
    taskName: String,
    taskIdGenerator: TaskIdProvider,
    taskResultStore: TaskResultStore<SimpleTaskResult>,
    private val tempDb: Boolean,
    private val userId: Long
) : ProgressReportingTask<SimpleTaskResult>(taskName, taskIdGenerator, taskResultStore) {
    /**
     * Reset to 0 before the download loop and incremented once for each download task built in
     * createDownloadTask.
     */
    private var current: Int = 0
    private var totalCount: Int = 0
    /**
     * Maps each launched Deferred to its download task, in launch order. It is cleared at the
     * start of each download pass.
     */
    private val asyncTasks: LinkedHashMap<Deferred<Any>, GeoDatabaseFileDownloadTask> = LinkedHashMap()
    override suspend fun runSuspendTaskWithoutScope(): SimpleTaskResult {
        AppLog.logInfo("Sync download pre-generated geodatabase...")
        // The shared static progress counters start from zero for this run.
        ProgressReportingTask.updateTotalCounter(AtomicLong(0))
        ProgressReportingTask.updateBytesCounter(AtomicLong(0))

        var status = ErrorStatus.SUCCESS
        var titleResId: Int? = null
        var msgResId: Int? = null

        val artifactsList = State.getSession().getManualUpdateArtifacts(
            ArtifactType.Type.ArcgisMobileReplica,
            false
        )
        val webMapAssets: Map<String, Set<MapLayer>> =
            State.getSession().getWebMapAssetLayers(tempDb, userId)

        // Returns SUCCESS with no title or message when there are no artifacts or no layers, so
        // nothing is downloaded.
        if (artifactsList.isEmpty() || webMapAssets.isEmpty()) {

            AppLog.logInfo("No pre-generated geodatabases available, or none need to be downloaded, available: ${artifactsList.size} required: ${webMapAssets.size}")
            return SimpleTaskResult(Date(), status, null, titleResId, msgResId)
        }

        val artifactsGdbList = matchArtifactsToLayers(webMapAssets, artifactsList)
        AppLog.logInfo("Found geodatabases for download: " + artifactsGdbList.size)

        val artifactsServerUrl = State.getSession().getArtifactsUrl(State.getSession().currentUserId)
        if (StringUtils2.isEmpty(artifactsServerUrl)) {
            AppLog.logFatal("Aborting artifacts download. Artifacts URL is not set")
            throw RuntimeException("Artifacts server URL was empty, this should never happen.")
        }

        val queryParams = HashMap<String, String>()
        val localDirPath = State.getSession().geoDbPath
        val localDir = File(localDirPath)
        // If the directory is missing and cannot be created, status becomes FAILURE and the
        // download block below is skipped. The task then returns FAILURE with the map-directory
        // error texts.
        if (!(localDir.exists() || localDir.mkdirs())) {
            AppLog.logFatal("Failed to create map directory: $localDirPath")
            status = ErrorStatus.FAILURE
            titleResId = StringResources.mapDirErrorTitle
            msgResId = StringResources.mapDirErrorMessage
        }
        if (status != ErrorStatus.FAILURE) {
            var downloadSuccessCount = 0
            var errorCount = 0
            val countLock = Any()
            totalCount = artifactsGdbList.size
            current = 0

            asyncTasks.clear()
            for (artifact in artifactsGdbList) {
                // Cancellation is checked before each artifact, so no further artifacts are
                // started once the task is cancelled.
                if (!isCancelled()) {
                    // Runs on the calling coroutine before launch, so any artifact refresh happens
                    // sequentially, one artifact at a time.
                    val downloadTask: GeoDatabaseFileDownloadTask =
                        createDownloadTask(artifact, artifactsServerUrl, localDirPath, queryParams)
                    // GlobalScope jobs are not children of the caller's scope, which is why
                    // cancellation is pushed to them explicitly here and in onCancelled.
                    val job = GlobalScope.async(Dispatchers.IO) {
                        if (!this.isActive)
                            return@async

                        try {
                            AppLog.logInfo("Into async task for artifact ${downloadTask.artifactName} with Thread ${Thread.currentThread().name}")
                            downloadTask.setCallback(SyncService.taskCallback)
                            BaseTask.register(downloadTask)

                            // The download runs inside this async coroutine's scope. A null result
                            // is counted as an error.
                            val result = downloadTask.runSuspendTask(this) as SimpleTaskResult?

                            synchronized(countLock) {
                                if (result == null || result.isFailed) {
                                    ++errorCount
                                    status = result?.getStatus() ?: ErrorStatus.FAILURE
                                } else
                                    ++downloadSuccessCount
                            }
                        } catch (ex: TaskCreateException) {
                            AppLog.logFatalWithException(
                                "Error creating geodatabase download task: " + ex.message,
                                ex
                            )
                            synchronized(countLock) {
                                status = ErrorStatus.FAILURE
                            }
                        } finally {
                            // Unregisters even after an exception, so no stale task stays
                            // registered.
                            BaseTask.unregister(downloadTask.id)
                        }
                    }
                    asyncTasks[job] = downloadTask
                }
            }
            try {
                // If a job was cancelled, awaitAll throws CancellationException. Every download
                // task is then cancelled by id and CANCELLED is returned. Any other exception
                // propagates.
                asyncTasks.keys.awaitAll()
            } catch (e: CancellationException) {
                for (task in asyncTasks.entries) {
                    BaseTask.cancel(task.value.id)
                }
                return SimpleTaskResult(ErrorStatus.CANCELLED)
            }

            // Example: with 3 matches, 2 successes and 1 failed result, 2 != 3, so the download
            // error texts are set. Status stays the failing result's status, or is forced to
            // FAILURE if it was still SUCCESS.
            if (downloadSuccessCount == artifactsGdbList.size) {
                AppLog.logInfo("Successfully installed all geodatabases: ${artifactsGdbList.size}")
            } else {
                AppLog.logFatal("Some geodatabases failed to download/install. Install count: [$downloadSuccessCount] Error count: [$errorCount] Total count: ${artifactsGdbList.size}")
                if (status == ErrorStatus.SUCCESS) {
                    status = ErrorStatus.FAILURE
                }
                msgResId = StringResources.geodatabaseDownloadErrorMessage
                titleResId = StringResources.geodatabaseDownloadErrorTitle
            }
        }

        return SimpleTaskResult(Date(), status, null, titleResId, msgResId)
    }

    private fun createDownloadTask(
        artifact: Artifact,
        artifactsServerUrl: String,
        localDirPath: String,
        queryParams: MutableMap<String, String>
    ): GeoDatabaseFileDownloadTask {
        AppLog.logInfo("Found geodatabase for download: ${artifact.id}")
        // Shadows the parameter so a refreshed artifact can replace it.
        var artifact = artifact
        var creds: Credentials? = State.getSession().getCredentialsForArtifact(artifact)
        // The artifact is refreshed only when the credentials carry a tenant. If the refresh
        // fails, the download continues with the unrefreshed artifact. In this case creds is then
        // nulled, so the download task receives null credentials; otherwise the original
        // credentials are passed through.
        if (creds?.tenant != null) {
            val refreshArtifactResult = Artifact.refreshArtifact(creds, artifact)
            if (!refreshArtifactResult.isFailed)
                artifact = refreshArtifactResult.result!!
            else {
                val msg = "Failed to refresh artifact. Taking a chance with the unrefreshed one instead...${refreshArtifactResult.errorMessage}"
                AppLog.logError(msg)
            }

            creds = null
        }

        ++current

        // The artifact URL is resolved against the artifacts server URL.
        val artifactUrl = artifact.getAbsoluteUrl(artifactsServerUrl)
        val startDownloadingArtifact = "Artifact Download- Start Downloading RemoteUrl $artifactUrl \n"
        AppLog.logInfo(startDownloadingArtifact)
        return GeoDatabaseFileDownloadTask(
            taskName,
            State.getSession().taskStore,
            State.getSession().lazyTaskPersistence(),
            artifact,
            artifactUrl,
            localDirPath,
            queryParams,
            creds,
            tempDb
        )

    }

    /**
     * Groups artifacts by fileNameRegex, sorting each group by release version, newest first,
     * after every add. For each layer key it then looks up the group by exact string equality with
     * the regex computed for that service and appends every artifact in it. Example: versions 1
     * and 2 sharing a regex yield [v2, v1], and both are returned. Artifacts whose regex matches
     * no layer key are dropped.
     */
    fun matchArtifactsToLayers(
        mapLayerMap: Map<String, Set<MapLayer>>,
        artifactList: Collection<Artifact>
    ): List<Artifact> {
        val serviceAndArtifactMap = mutableMapOf<String, MutableList<Artifact>>()
        artifactList.forEach { artifact ->
            val regex = artifact.fileNameRegex
            if (serviceAndArtifactMap.containsKey(regex)) {
                val list = serviceAndArtifactMap[regex]
                list?.apply {
                    add(artifact)
                    // newest release version first
                    sortWith(Comparator { first, second -> compareReleaseVersions(first, second) })
                    reverse()
                }
            } else
                serviceAndArtifactMap[regex] = listOf(artifact).toMutableList()
        }
        val matchedArtifactsToLayers = mutableListOf<Artifact>()
        mapLayerMap.keys.forEach { featuresService ->
            serviceAndArtifactMap[Artifact.getFileNameRegex(ArtifactType.Type.ArcgisMobileReplica, featuresService)]?.forEach { artifact ->
                AppLog.logInfo("Found geodatabase for download: ${artifact.id} for service $featuresService")
                matchedArtifactsToLayers.add(artifact)
            }
        }
        return matchedArtifactsToLayers
    }

    /**
     * The real work is done in runSuspendTaskWithoutScope, so this returns null.
     */
    override fun doWork(): SimpleTaskResult? = null

    /**
     * Cancels each download task by id, then its Deferred and that Deferred's children. A
     * CancellationException raised while doing so is only logged.
     */
    override fun onCancelled() {
        super.onCancelled()
        try {
            for (task in asyncTasks.entries) {
                BaseTask.cancel(task.value.id)
                task.key.cancelChildren()
                task.key.cancel()
            }
        } catch (ex: CancellationException) {
            AppLog.logInfo("User cancelled geodb file download task")
        }
    }

    companion object {
        /**
         * Ascending natural order of releaseVersion. The caller reverses the result to get newest
         * first.
         */
        private fun compareReleaseVersions(first: Artifact, second: Artifact): Int {
            val firstReleaseVersion = first.releaseVersion
            val secondReleaseVersion = second.releaseVersion
            return firstReleaseVersion.compareTo(secondReleaseVersion)
        }
    }

}
