/*
 * Starts feature identification for a selection geometry on the map activity. The geometry is
 * stored on the screen model and an event is posted before any query work starts. Features already
 * found in the selection box form the starting list. Outside the related item workflow, a geometry
 * query task searches the selectable layers. Inside it, a successful result that wraps only the
 * boxed features goes straight to the task manager, so both paths finish through
 * mapQueryTaskManager.
 */
package com.welvavex.unity.ui

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.map.EsriErrorStatus
import com.welvavex.unity.map.GeometryQueryTask
import com.welvavex.unity.map.MapQueryTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.HashMap

fun BaseMapActivity.identifyFeatures(selectionGeometry: MapGeometry, loadDetail: Boolean){
    AppLog.logInfo("BaseMapActivity.identifyFeatures")
    mapScreenModel.lastIdentifyGeometry = selectionGeometry
    EventBus.getDefault().post(UnusedPlaceholder())

    // A null result from the box search counts as no features.
    val features : ArrayList<FeatureListItem> = collectFeaturesInBox(selectionGeometry) ?: ArrayList()
    if (!isRelatedItemWorkflow()) {
        val selectableFeatureLayers = collectFeatureLayers(true)
        val selectFeatures = getSelectedLayers(true)
        val mapScale = mapView.mapScale
        val mapSpatialReference = mapView.map.spatialReference

        try {
            val geometryQueryTask = GeometryQueryTask(
                selectionGeometry,
                selectableFeatureLayers,
                mapScale,
                mapSpatialReference,
                features,
                loadDetail,
                mapScreenModel.moduleId,
                selectFeatures
            )

            mapQueryTaskManager.start(geometryQueryTask)

        } catch (e: TaskCreateException) {
            // A task that cannot be created is logged, and no result is delivered.
            AppLog.logFatalWithException("Error starting task: ${e.message}", e)
        }
    } else {
        val status = WebServiceException.ErrorStatus.SUCCESS
        val result = MapQueryTaskResult(
            Date(),
            status,
            EsriErrorStatus(status),
            EsriErrorStatus(status),
            features,
            HashMap(),
            loadDetail,
            true
        )

        // Completes synchronously within this call.
        mapQueryTaskManager.onComplete(result)
    }
}
