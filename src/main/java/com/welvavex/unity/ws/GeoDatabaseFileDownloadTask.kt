/*
 * Extends a zip download so that a successful download refreshes the geodatabase cache for the
 * artifact's feature service and marks that service's map layers offline. Both the coroutine path
 * and the blocking path run the parent download first, then pass its result to the same follow-up
 * step. The tempDb flag goes to every cache, lookup and table call, so all of them use the same
 * database choice.
 */
package com.welvavex.unity.ws

import android.content.ContentValues
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.config.sql.MapLayerTable.MapLayerColumn
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.config.Artifact
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.arcgis.GeodatabaseCache
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class GeoDatabaseFileDownloadTask(
    taskName: String?,
    taskIdGenerator: TaskIdProvider?,
    taskResultStore: TaskResultStore<SimpleTaskResult>?,
    artifact: Artifact?,
    remoteUrl: String?,
    localDir: String,
    queryParams: Map<String, String>?,
    credentials: Credentials?,
    private val tempDb: Boolean,
) : ZipFileDownloadTask(
    taskName,
    taskIdGenerator,
    taskResultStore,
    artifact!!,
    remoteUrl,
    localDir,
    queryParams,
    credentials,
) {

    /**
     * Does nothing for a null or failed result. A URI parse failure is logged, not rethrown, so
     * the caller still receives the download result.
     */
    private fun syncServiceAndLayers(result: SimpleTaskResult?) {
        if (result == null || result.isFailed) return

        try {
            val url = GisFeatureLookup.resolveUri(State.getSession().serverUrl, artifact.name)

            GeodatabaseCache.getInstance<Any, Any, Any, Nothing>().refreshUrl(url, tempDb)

            markLayersOffline(url)
        } catch (e: URISyntaxException) {
            AppLog.logFatalWithException("Failed to parse feature service URL from artifact: ${artifact.name} ${e.message}", e)
        }
    }

    private fun markLayersOffline(url: String) {
        // Mark the service's layers as not online
        MapService.findByUrl(url, tempDb)?.let { service ->
            // find all matching layer ids
            val ids = FormDefinitionStore.findMapLayerIdsForService(tempDb, service.id)
            // With no ids the update is skipped, which avoids building an IN clause with no
            // placeholders.
            if (ids.isNotEmpty()) {
                val cv = ContentValues().apply {
                    put(MapLayerColumn.ONLINE.toString(), false)
                }

                // Uses one placeholder per id, and args are built from the same ids, so their
                // counts match.
                val where = MapLayerColumn._ID.toString() + " IN (" + DbUtils.buildPlaceholders(ids.size) + ")"
                val args = DbUtils.toStringArray(ids)
                MapLayerTable.INSTANCE.updateRows(tempDb, where, args, cv)
            }
        }
    }

    override suspend fun runSuspendTask(coroutineScope: CoroutineScope): SimpleTaskResult? {
        // If the scope is no longer active, or the parent returns null, the result is returned
        // without touching the cache or the layer table.
        return super.runSuspendTask(coroutineScope)?.also { result ->
            if (coroutineScope.isActive) {
                syncServiceAndLayers(result)
            }
        }
    }

    override fun doWork(): SimpleTaskResult? {
        // The blocking path has no cancellation check.
        return super.doWork().also { syncServiceAndLayers(it) }
    }
}
