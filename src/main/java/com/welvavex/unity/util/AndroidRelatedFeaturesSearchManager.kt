/*
 * Runs related-feature queries on a background coroutine for a list of feature list items, one
 * item at a time, and reports a map from each item to its related items through a callback. Each
 * start cancels the previous job and reloads the shared selections from State under a lock on that
 * list. It then awaits queryRelatedFeaturesAsync for every origin relationship of each item's
 * table and converts the results with buildFeatureMap, which reads the selections under the same
 * lock. Progress callbacks fire only when more than two seconds have passed since the last one,
 * and a final call follows the last item unless the job was cancelled.
 */
package com.welvavex.unity.util

import com.esri.arcgisruntime.arcgisservices.RelationshipRole
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult
import com.esri.arcgisruntime.data.RelatedQueryParameters
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureInfo
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.MapLayerSelection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume

/**
 * Queries the features related to feature list items
 */
object AndroidRelatedFeaturesSearchManager {
    /**
     * Job of the most recent query, replaced on each call to queryRelatedFeaturesForFeatures and
     * read by cancelQuery and isQueryActive.
     */
    var queryJob: Job?=null
        private set

    /**
     * time of the last progress report
     */
    private var lastProgressTime = 0L

    /**
     * Refilled at each query start and read on the query thread by buildFeatureMap, so every
     * access synchronizes on the list itself.
     */
    val selections = mutableListOf<MapLayerSelection>()


    /**
     * Builds a map of feature url to feature list item from all results
     */
    private fun buildFeatureMap(results: List<RelatedFeatureQueryResult>): Map<String, FeatureListItem> {
        // Keeps insertion order and is keyed by featureUrl, so a later result with the same URL
        // replaces the value while keeping the first position.
        val featureMap = LinkedHashMap<String, FeatureListItem>()

        results.forEach {relatedQueryResult ->
            val iterator = relatedQueryResult.iterator()
            while (iterator.hasNext()) {
                // A NullPointerException for one feature is logged and the loop moves to the next
                // feature; other exceptions leave this method and reach the catch around its
                // caller's future.
                try {
                    val feature = iterator.next()
                    (feature.featureTable as? ArcGISFeatureTable)?.let { table ->
                        val layerInfo = table.layerInfo

                        val layerName = layerInfo.serviceLayerName

                        // The display field name is used both as the where clause in FeatureInfo
                        // and as the attribute key for the label.
                        val whereClause = layerInfo.displayFieldName

                        // Picks the first selection whose layer name equals the service layer name
                        // and whose layerIndex, as a Long, equals serviceLayerId; a null
                        // layerIndex never matches, giving a null asset type.
                        val assetType = synchronized(selections) {
                            selections.firstOrNull { selection ->
                                selection.mapLayer.layerName.equals(layerInfo.serviceLayerName) && selection.mapLayer.layerIndex?.toLong() == layerInfo.serviceLayerId
                            }
                        }

                        val featureInfo = FeatureInfo(
                            assetType,
                            false,
                            layerName,
                            whereClause,
                            GeometryConverter.toEsriGeometryType(feature.featureTable.getGeometryType()),
                            null,
                            false,
                            HashSet(),
                            null
                        )
                        val objectId = GisFeatureLookup.getInstance<Any?, Any?, Any?>().getObjectId(feature)
                        val spatialReference = GisFeatureLookup.getInstance<Any?, Any?, Any?>()
                            .getFeatureSpatialReference(feature)
                        val geometry =
                            GisFeatureLookup.getInstance<Any?, Any?, Any?>().getFeatureGeometry(feature, spatialReference)
                        var attributes = GisFeatureLookup.getInstance<Any?, Any?, Any?>().getFeatureAttributes(feature)
                        // Missing attributes are replaced by an empty map, so the label below
                        // becomes the string "null" because a null value's toString gives that
                        // text.
                        if (attributes == null) {
                            AppLog.logFatal("No graphic attributes found from local geodatabase query retrieving attributes for layer ")
                            attributes = HashMap()
                        }
                        var featureLabel:String = attributes.get(whereClause).toString()
                        // Calendar values are formatted through DateTimeUtils instead of using
                        // their raw toString.
                        if (attributes.get(whereClause) is Calendar) {
                            val cal = attributes.get(whereClause) as Calendar?
                            val date = cal!!.getTime()
                            featureLabel = DateTimeUtils.getInstance().formatDateAndTime(date)
                        }
                        val featureListItem = FeatureListItem(
                            featureInfo,
                            geometry,
                            objectId,
                            featureLabel,
                            attributes,
                            objectId,
                            feature
                        )
                        featureMap.put(featureListItem.featureUrl, featureListItem)
                    }
                } catch (exception: NullPointerException) {
                    AppLog.logFatalWithExceptionToUser(
                        "Error iterating over search results",
                        exception
                    )
                }
            }
        }
        return featureMap
    }

    fun cancelQuery(){
        queryJob?.cancel()
    }

    fun isQueryActive():Boolean{
        // True only when a job exists and is active; with no job the first check fails and the
        // result is false.
        return !(queryJob?.isActive == null) && queryJob?.isActive == true
    }

    /**
     * queries the features related through origin relationships of each item and reports progress to completion
     */
    fun queryRelatedFeaturesForFeatures(featureListItems: List<FeatureListItem>,completion: (resultSize: Map<FeatureListItem, MutableList<FeatureListItem>>, current:Int) -> Unit) {
        // The old job stops at its next isActive check or suspension point, ending without its
        // final completion call.
        if (queryJob != null) {
            queryJob?.cancel()
        }

        // The coroutine runs on Dispatchers.Default, so completion is invoked on a background
        // thread, not the main thread.
        queryJob = CoroutineScope(Dispatchers.Default).launch {
            val relatedFeatureListItems = mutableMapOf<FeatureListItem, MutableList<FeatureListItem>>()
            // Resetting the timer here means the first progress report waits more than two seconds
            // after start.
            lastProgressTime = Date().time
            synchronized(selections) {
                selections.clear()
                selections.addAll(State.getInstance().getAssetSelectionsByUrl(State.getInstance().currentModuleId).values.flatten())
            }
            featureListItems.forEachIndexed { index, featureListItem ->
                // this query's own job: queryJob may still name the previous one when this starts
                coroutineContext[Job]?.let {
                    // After cancellation this ends the whole coroutine, so the final completion
                    // call is not made.
                    if (!it.isActive) return@launch
                }
                // Only items backed by an ArcGISFeature whose table has at least one relationship
                // info are queried; other items are skipped but still advance the index used for
                // progress.
                if (featureListItem.feature != null && featureListItem.feature is ArcGISFeature && (featureListItem.feature as ArcGISFeature).featureTable != null && (featureListItem.feature as ArcGISFeature).featureTable.layerInfo.relationshipInfos.firstOrNull() != null){
                    try {
                        (featureListItem.feature as ArcGISFeature).featureTable.layerInfo.relationshipInfos.forEach { relationshipInfo ->
                            if(relationshipInfo.role == RelationshipRole.ORIGIN){
                                coroutineContext[Job]?.let {
                                    // As the check above, this ends the whole coroutine, so the
                                    // final completion call is not made.
                                    if (!it.isActive) return@launch
                                }
                                // The future's get() blocks inside this block and resume is called
                                // before it returns, so relationships and items are queried
                                // strictly one after another on this thread.
                                suspendCancellableCoroutine<Unit> { continuation ->
                                    AppLog.logDebug("fetching related features for featurelistitem $featureListItem")

                                    ((featureListItem.feature as ArcGISFeature).featureTable as ArcGISFeatureTable).queryRelatedFeaturesAsync(
                                        featureListItem.feature as ArcGISFeature,
                                        RelatedQueryParameters(relationshipInfo)
                                    ).let {relatedFeatureFuture->
                                        try {
                                            val featureListResults = buildFeatureMap(relatedFeatureFuture.get())
                                            // This local list shadows the parameter; results from
                                            // several origin relationships of the same item are
                                            // appended to one list.
                                            var featureListItems : MutableList<FeatureListItem> = relatedFeatureListItems.get(featureListItem) ?: mutableListOf()
                                            val items: MutableList<FeatureListItem> = ArrayList()
                                            featureListResults.values.filterNotNull().forEach { items.add(it) }
                                            featureListItems.addAll(items)
                                            relatedFeatureListItems.put(featureListItem,featureListItems)

                                            AppLog.logInfo("relatedFeatureListItems size ${relatedFeatureListItems.size}")

                                            // Resuming on success and on failure lets the loop
                                            // continue; a failed relationship adds nothing for
                                            // that item.
                                            continuation.resume(Unit)
                                        } catch (ex : Exception){
                                            AppLog.logFatal("Exception occurred while searching related items ${ex.message}")
                                            continuation.resume(Unit)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ex: CancellationException) {
                        // A query cancelled meanwhile ends here too, without the final completion call.
                        throw ex
                    } catch (ex: Exception){
                        AppLog.logFatal("Exception while searching for related features "+ex.message)
                    }
                }

                // Throttles reports: with a start at 0 ms, an item finishing at 2500 ms triggers a
                // report with its index, and the next report needs more than 2000 ms after that.
                if(Date().time - lastProgressTime > 2*1000){
                    // The same mutable map is passed on every call, so a receiver keeping it sees
                    // later additions.
                    completion.invoke(relatedFeatureListItems, index)
                    lastProgressTime = Date().time
                }
            }

            AppLog.logInfo("Querying related features complete -- resultSize -- ${relatedFeatureListItems.size}")
            // Here featureListItems is the parameter, not the shadowing local, so empty input
            // reports -1 as the final index.
            completion.invoke(relatedFeatureListItems, featureListItems.size-1)
        }
    }
}
