/*
 * Draws map data onto ArcGIS graphics overlays held in the activity's mapScreenModel: forms,
 * top-level domain items, and child domain items together with their related asset features. Each
 * item's geometry is projected to the map's spatial reference, and items that fail projection or
 * fall outside the default map geometry are skipped. Each item then becomes a Graphic with an
 * attribute map and, for lines and polygons, a symbol. addDomainItemsToGraphicsOverlay resets and
 * fills filteredDomainItemIds, which addFormsForSelectedIds reads, so the domain-item pass has to
 * run first. The child pass also merges every projected extent into one envelope and may zoom the
 * map to it.
 */
package com.welvavex.unity.ui.kotlin

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.core.geometry.Envelope
import com.esri.core.geometry.Geometry
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.DomainItemFilters
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.config.WorkOrderStatusGroupData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ui.BaseMapActivity
import com.welvavex.unity.ui.FilterConfigCache
import com.welvavex.unity.ui.MapCaptureActivity
import java.io.Serializable
import java.util.Collections

/**
 * Draws every form the session returns for the current domain item and module, but only when the
 * form overlay map exists. The spatial reference is converted to the ArcGIS type here, and
 * addFormToGraphicsOverlay converts it back for projection.
 */
internal fun BaseMapActivity.addFormsToGraphicsOverlay() {
    val activity = this
    val spatialReference =
        GeometryConverter.toArcGisSpatialReference(activity.mapManager.spatialReference)
    val defaultMapGeometry = activity.getDefaultMapGeometry()
    if (activity.mapScreenModel.formGraphicsOverlayMap != null) {
        val formListItems = State.session.getFormListItems(
            activity.mapScreenModel.domainItemId,
            activity.mapScreenModel.moduleId
        )
        for (item in formListItems) {
            addFormToGraphicsOverlay(activity, item, defaultMapGeometry, spatialReference)
        }
    }
}

/**
 * Runs two passes over the same envelope. First, under childDomainItemLock, each child item is
 * drawn and dictIds maps its relatedItemId1 to its id. Then each entry of assets whose key is one
 * of those relatedItemId1 values gets an extra graphic. The merged envelope is used for the
 * optional zoom at the end.
 */
internal fun BaseMapActivity.addChildDomainItemsToGraphicsOverlay(
    parentDomainItem: DomainItem?,
    assets: Map<String, FeatureListItem>
) {
    val activity = this
    val childDomainItems = activity.mapScreenModel.childDomainItems
    // With no child items the method returns before touching the filter notice, the id maps or the
    // zoom, so earlier graphic id maps stay in place.
    if (childDomainItems == null || childDomainItems.isEmpty) return

    val dictIds: MutableMap<String, Long> = HashMap()
    // The !! throws if the map manager has no spatial reference yet; both passes project into this
    // reference.
    val spatialReference: com.esri.core.geometry.SpatialReference =
        activity.mapManager.spatialReference!!
    // envelope collects the union of all drawn extents, and envelopeTemp is reused as scratch
    // space for each geometry's own extent.
    val envelope = Envelope()
    val envelopeTemp = Envelope()

    val filterNotification =
        activity.findViewById<View>(R.id.filter_notification)
    val filterConfig = activity.mapManager.filterChildConfig
    if (filterConfig != null) {
        val filterCount = filterConfig.displayedFilterCount
        // The notice is only updated when the view exists and at least one filter is shown.
        // Otherwise its text is left unchanged.
        if (filterNotification != null && filterCount > 0) {
            val str = activity.getString(R.string.filter_list_with_count, filterCount)
            val finalFilterNotification = filterNotification
            Platform.getInstance<Platform>().postLegacy(Runnable {
                setFilterNotificationTextLegacy(
                    finalFilterNotification,
                    str
                )
            })
        }
    }

    synchronized(activity.childDomainItemLock) {
        AppLog.logDebug("addChildDomainItemsToGraphicsOverlay: " + childDomainItems.size() + " assets: " + assets.size)
        // Both id maps are replaced, not cleared, so indices from an earlier call are dropped. The
        // extra map is wrapped with Collections.synchronizedMap because the asset pass below
        // writes to it after this lock is released.
        activity.mapScreenModel.childDomainItemGraphicIdMap = LinkedHashMap()
        activity.mapScreenModel.childDomainItemExtraGraphicIdMap =
            Collections.synchronizedMap(HashMap())
        val workOrderStatusGroupNames: Map<Long, WorkOrderStatusGroupData.Name> =
            FormDefinitionStore.getWorkOrderStatusGroupNames()

        AppLog.logDebug("  Iterating over child work orders: " + childDomainItems.size())
        val assetListItems: MutableList<AssetListItem> =
            AssetListItemFactory.toAssetListItems(
                childDomainItems.values(),
                activity.mapScreenModel.moduleId
            )
        // sortWith is stable, and compareAssetsByStatus only moves MOBILE_NOT_STARTED items behind
        // the rest. Not-started items are therefore added to the overlay last, and other items
        // keep their relative order.
        assetListItems.sortWith { o1: AssetListItem, o2: AssetListItem ->
            compareAssetsByStatus(
                o1, o2
            )
        }

        var zoomGeometry: MapGeometry? = null
        var isActivity = false

        if (parentDomainItem != null) {
            // isActivity is true only when the parent's work order type has the CITYWORKS_ACTIVITY
            // source. Without a parent, every child keeps its own geometry.
            isActivity =
                FormDefinitionStore.getDomainItemSource(parentDomainItem.workOrderTypeId) ==
                        BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY

            if (isActivity && !assets.isEmpty()) {
                // find one match in assets to use to zoom to
                if (!childDomainItems.isEmpty) {
                    // Only the first key returned by keySet() is tried as the asset id. If it has no
                    // entry in assets, no shared zoom geometry is used and each item keeps its own
                    // geometry.
                    val keyIterator = childDomainItems.keySet().iterator()
                    val assetId =
                        if (keyIterator.hasNext()) keyIterator.next() as String else ""
                    val match = assets[assetId]
                    if (match != null) {
                        zoomGeometry = match.geometry
                    }
                }
            }
        }

        for (assetListItem: AssetListItem in assetListItems) {
            if (!DomainItemFilters.matchesFilter(assetListItem, filterConfig)) {
                continue
            }

            var domainItemGeometry: MapGeometry?
            domainItemGeometry =
                if (isActivity && zoomGeometry != null && assetListItem.domainItem.relatedItemType != "GeoServices")
                    zoomGeometry
                else
                    assetListItem.geometry

            // The as? cast yields null both when projection fails and when it returns another
            // geometry type. Such items are logged and skipped, so they add no extent, no graphic
            // and no dictIds entry.
            val projectedGeometry =
                GisFeatureLookup.getInstance<Any?, Any?, Any?>().projectGeometry(domainItemGeometry, spatialReference) as? AndroidMapGeometry
            if (projectedGeometry == null) {
                AppLog.logFatal(
                    "BaseMapActivity.addChildDomainItemsToGraphicsOverlay: Cannot project " +
                            domainItemGeometry + " to spatial reference " + spatialReference
                )
                continue
            }
            val androidGeometry: AndroidMapGeometry = projectedGeometry
            val geometry = androidGeometry.geometry
            geometry.queryEnvelope(envelopeTemp)
            envelope.merge(envelopeTemp)

            val properties: MutableMap<String, Any> = HashMap()
            // Items whose workOrderStatusId has no status group default to MOBILE_NOT_STARTED. The
            // workOrderStatusGroup attribute is therefore always set.
            val statusGroupName: WorkOrderStatusGroupData.Name? =
                workOrderStatusGroupNames[assetListItem.workOrderStatusId]
            val status: String = statusGroupName?.getName()
                ?: WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED.getName()

            properties["workOrderStatusGroup"] = status

            val childDomainItem: DomainItem = DomainItem.findById(assetListItem.id)
            // Inspection children overwrite the status group with the mobile status derived from
            // their resolved initial status.
            if (CommonUtil.isInspectionChild(childDomainItem)) {
                val mobileStatusName = InspectionDomainItems.toMobileStatusName(
                    InspectionDomainItems.resolveInitialStatus(
                        childDomainItem
                    )
                )
                properties["workOrderStatusGroup"] = mobileStatusName.getName()
            }

            val type = geometry.type
            // Envelopes, polygons, lines and polylines get a symbol. Other types, such as points,
            // get a Graphic built without one.
            val symbol = symbolForGeometryType(type)
            val graphic: Graphic
            graphic = if (symbol == null) {
                val arcGisGeometry =
                    androidGeometry.resolveGeometry()
                Graphic(arcGisGeometry, properties)
            } else {
                val arcGisGeometry = androidGeometry.resolveGeometry()
                Graphic(arcGisGeometry, properties, symbol)
            }

            val overlay = activity.mapScreenModel.childDomainItemGraphicsOverlay
            // When the overlay is missing, no graphic is added and no index is recorded, but
            // dictIds is still filled below. The recorded value is the graphic's position in
            // overlay.graphics.
            if (overlay != null) {
                val graphics = overlay.graphics
                graphics?.add(graphic)
                val mapIds = activity.mapScreenModel.childDomainItemGraphicIdMap
                mapIds?.put(assetListItem.id, overlay.graphics.indexOf(graphic))
            }

            val featureUrl: String = assetListItem.domainItem.relatedItemId1
            // Keyed by the child's relatedItemId1, compared with asset keys below. If two children
            // share a relatedItemId1, the later one in sorted order wins.
            dictIds[featureUrl] = assetListItem.id
        }
    }

    AppLog.logDebug("  Iterating over assets: " + assets.size)
    // Assets not referenced by any drawn child are ignored entirely, including for the extent.
    for ((key, feature) in assets) {
        var workOrderId: Long? = null
        val assetUrl = key
        if (dictIds.containsKey(assetUrl)) {
            val geometry = feature.geometry
            val projectedGeometry =
                GisFeatureLookup.getInstance<Any?, Any?, Any?>().projectGeometry(geometry, spatialReference)
            if (projectedGeometry == null) {
                AppLog.logFatal(
                    "BaseMapActivity.addChildDomainItemsToGraphicsOverlay b: Cannot project " +
                            geometry + " to spatial reference " + spatialReference
                )
                continue
            }
            val androidGeometry = GisFeatureLookup.getInstance<Any?, Any?, Any?>().projectGeometry(geometry, spatialReference) as AndroidMapGeometry
            val geometry2 = androidGeometry.geometry
            // The extent is merged before the symbol check, so point assets widen the zoom extent
            // even though they get no graphic.
            geometry2.queryEnvelope(envelopeTemp)
            envelope.merge(envelopeTemp)
            val type = geometry2.type
            val symbol = symbolForGeometryType(type)
            if (symbol != null) {
                val arcGisGeometry =
                    androidGeometry.resolveGeometry()
                val graphic = Graphic(arcGisGeometry!!, symbol)
                // The id is looked up by getFeatureUrl(), not by the map key used in the
                // containsKey check. If the two differ, the graphic is still added and recorded
                // under -1.
                workOrderId = dictIds[feature.getFeatureUrl()]
                if (workOrderId == null) {
                    AppLog.logFatal("Failed to find child work order for asset: " + feature.getFeatureUrl())
                    workOrderId = -1L
                }

                val overlay = activity.mapScreenModel.childDomainItemGraphicsOverlay
                if (overlay != null) {
                    val graphics = overlay.graphics
                    graphics.add(graphic)
                    val graphicIndex = overlay.graphics.indexOf(graphic)

                    val extraGraphicMaps = activity.mapScreenModel.childDomainItemExtraGraphicIdMap
                    // Maps the child's id to the index of the asset's extra graphic in the same
                    // overlay, next to the child's own entry in childDomainItemGraphicIdMap.
                    extraGraphicMaps?.put(workOrderId, graphicIndex)
                }
            }
        }
    }

    val assetsGeometry = MapGeometry.create(envelope, spatialReference)
    AppLog.logDebug("  Iterating over graphics complete.")

    // Zooms only when requested and the activity was not restored. A box outside the basemap
    // boundary shows a toast but is still stored and applied.
    if (activity.mapScreenModel.zoomToAssetsExtent && !activity.mapScreenModel.activityRestored) {
        val basemapBoundary = activity.mapManager.basemapBoundary
        val intersection = GisFeatureLookup.getInstance<Any?, Any?, Any?>().geometryContains(basemapBoundary, assetsGeometry)
        if (!intersection) {
            AppLog.logError("Geometry $assetsGeometry lies outside the basemap boundary $basemapBoundary")
            val message = activity.getString(R.string.er_out_of_range_geometry)
            activity.showToastMessage(message, Toast.LENGTH_SHORT)
        }
        activity.mapScreenModel.assetsExtent = assetsGeometry
        val extentApplied = activity.applyInitialExtent(assetsGeometry, false, false, true)
        if (extentApplied) {
            // The flag is cleared only when applyInitialExtent reports success, so a failed
            // attempt is tried again on the next call.
            activity.mapScreenModel.zoomToAssetsExtent = false
        }
    }

    AppLog.logDebug("addChildDomainItemsToGraphicsOverlay complete.")
}

/**
 * The view must be a TextView; the cast throws otherwise.
 */
private fun setFilterNotificationTextLegacy(
    finalFilterNotification: View?,
    str: String
) {
    (finalFilterNotification as TextView).text = str
}

/**
 * Returns 1 when only o1 is MOBILE_NOT_STARTED and -1 when only o2 is, which sorts not-started
 * items after all others. For example, (not started, in progress) gives 1. Two items with the same
 * not-started status, or two items that are both started, give 0.
 */
private fun compareAssetsByStatus(o1: AssetListItem, o2: AssetListItem): Int {
    if (o1!!.assetStatusCategory == WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED
        && o2!!.assetStatusCategory != WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED
    ) return 1
    else if (o1.assetStatusCategory != WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED
        && o2!!.assetStatusCategory == WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED
    ) return -1
    else
        return 0
}

/**
 * Draws each top-level domain item into the overlay chosen by getGraphicsOverlayFor. It recounts
 * priority, normal and rtu items and rebuilds filteredDomainItemIds. It then may post the
 * filter-count notice.
 */
internal fun BaseMapActivity.addDomainItemsToGraphicsOverlay() {
    val activity = this
    if (activity.mapScreenModel.mapLayerGraphicsOverlayMap != null) {
        // The counters and the filtered ids are reset here because the loop below only adds to
        // them.
        activity.mapScreenModel.priorityCount = 0
        activity.mapScreenModel.normalCount = 0
        activity.mapScreenModel.rtuCount = 0
        activity.mapScreenModel.filteredDomainItemIds = HashSet()

        val spatialReference = activity.mapManager.spatialReference
        val defaultMapGeometry = activity.getDefaultMapGeometry()
        // Long.MIN_VALUE marks an absent extra, and the selection test below excludes it
        // explicitly.
        val selectedWorkOrderId = activity.intent.getLongExtra(
            "EXTRA_MAP_SELECTED_WORK_ORDER_ID",
            Long.MIN_VALUE
        )
        val domainItemClassification =
            DomainItemClassification.get(State.session.currentClassificationId)
        // The classification's source decides which items are counted as priority or normal. UNITY
        // is used when the classification is not found.
        var source = BaseDomainItem.DomainItemSource.UNITY
        if (domainItemClassification != null) {
            source = domainItemClassification.source
        }
        val domainItemListItems = activity.mapScreenModel.domainItemListItems ?: emptyList()
        for (domainItem in domainItemListItems) {
            // Items with no overlay are skipped before any filtering, so they are neither counted
            // nor added to filteredDomainItemIds.
            val graphicsOverlay = activity.getGraphicsOverlayFor(domainItem) ?: continue
            val filterConfig =
                FilterConfigCache.getDomainItemFilterConfig(
                    FormDefinitionStore.getWorkOrderType(domainItem.workOrderTypeId).id
                )
            val featureLayerName = domainItem.featureInfo?.mapLayer?.featureType
            // In MapCaptureActivity the whole WorkOrderDetail overlay is hidden, though its
            // graphics are still added below.
            if ("WorkOrderDetail" == featureLayerName && activity is MapCaptureActivity) {
                graphicsOverlay.isVisible = false
            }
            val matchesFilter = DomainItemFilters.matchesFilter(domainItem, filterConfig)
            // Items are drawn only when they have feature info, a source other than TELOG_RTU, and
            // a filter match. Matching items that fail either of the other tests are counted in
            // rtuCount instead.
            if (domainItem.featureInfo != null &&
                (FormDefinitionStore.getDomainItemSource(domainItem.workOrderTypeId)
                        != BaseDomainItem.DomainItemSource.TELOG_RTU) &&
                matchesFilter
            ) {
                val mapLayer = domainItem.featureInfo?.mapLayer

                // The id is recorded before the projection and containment checks. An item skipped
                // by them still counts as filtered, so its forms can still be shown by
                // addFormsForSelectedIds.
                activity.mapScreenModel.filteredDomainItemIds?.add(domainItem.id)

                val domainItemGeometry = domainItem.geometry
                if (GisFeatureLookup.getInstance<Any?, Any?, Any?>().projectGeometry(domainItemGeometry, spatialReference) == null) {
                    AppLog.logFatal(
                        "BaseMapActivity.addDomainItemsToGraphicsOverlay: Cannot project $domainItemGeometry"
                                + " to spatial reference $spatialReference"
                    )
                    continue
                }
                val projectedGeometry = GisFeatureLookup.getInstance<Any?, Any?, Any?>()
                    .projectGeometry(domainItemGeometry, spatialReference) as AndroidMapGeometry

                // Items lying outside the default map geometry are skipped, and they are then left
                // out of the priority and normal counts.
                if (defaultMapGeometry != null && !GisFeatureLookup.getInstance<Any?, Any?, Any?>().geometryContains(
                        defaultMapGeometry,
                        projectedGeometry
                    )
                ) {
                    continue
                }

                val properties: MutableMap<String, Any?> = LinkedHashMap()
                FormDefinitionStore.getDomainItemSource(domainItem.workOrderTypeId)
                // Only items whose source equals the classification source are counted. A
                // highlighted priority category goes to priorityCount, and everything else,
                // including a missing priority, goes to normalCount.
                if (FormDefinitionStore.getDomainItemSource(domainItem.workOrderTypeId) == source) {
                    val category =
                        if (domainItem.workOrderPriority != null) domainItem.workOrderPriority.categoryValue else null
                    if (category != null && category.isHighlight) {
                        activity.mapScreenModel.priorityCount += 1
                    } else {
                        activity.mapScreenModel.normalCount += 1
                    }
                }

                val customFields: List<CustomFieldData> = AssetListItemFactory.buildCustomFields(
                    domainItem.domainItem, null, AssetListItemFactory.getAttributeDefinitions(
                        domainItem.formDefinition
                    )
                )

                // Columns that map to a known DomainItem.Property are stored under its
                // georestName; unknown columns keep their column name. LinkedHashMap keeps the
                // field order.
                for (field: CustomFieldData in customFields) {
                    val property =
                        DomainItem.Property.fromName(field.attributeDefinition.columnName)
                    if (property != DomainItem.Property.unknown) {
                        val name = property.georestName
                        properties[name] = field.toSerializableValue()
                    } else {
                        properties[field.attributeDefinition.columnName] =
                            field.toSerializableValue()
                    }
                }

                val arcGisGeometry = projectedGeometry.resolveGeometry()
                val graphic = Graphic(arcGisGeometry!!, properties)

                graphicsOverlay.graphics.add(graphic)
                graphicsOverlay.graphics.indexOf(graphic)

                // Marks the graphic for the work order passed in the intent as selected.
                if (selectedWorkOrderId != Long.MIN_VALUE
                    && selectedWorkOrderId == domainItem.id
                ) {
                    graphic.isSelected = true
                }
            } else if (matchesFilter) {
                activity.mapScreenModel.rtuCount = activity.mapScreenModel.rtuCount + 1
            }
        }

        val filterNotification =
            activity.findViewById<View>(R.id.filter_notification)
        // The notice is shown only when child work orders are hidden, and it uses the filter
        // config of the current classification.
        if (activity.isShowChildWorkOrders() == false) {
            val filterCount =
                FilterConfigCache.getDomainItemFilterConfig(State.getSession().currentClassificationId).displayedFilterCount
            if (filterNotification != null && filterCount > 0) {
                val str = activity.getString(R.string.filter_list_with_count, filterCount)
                val finalFilterNotification: View = filterNotification
                Platform.getInstance<Platform>().post(Runnable {
                    setFilterNotificationText(finalFilterNotification, str)
                })
            }
        }
    }
}

private fun setFilterNotificationText(
    finalFilterNotification: View,
    str: String
) {
    (finalFilterNotification as TextView).text = str
}

/**
 * Adds one form's graphic to the form overlay registered for its map layer id. A missing overlay
 * is logged as fatal, a failed projection is logged as an error, and geometry outside the default
 * map geometry is dropped silently.
 */
private fun addFormToGraphicsOverlay(
    activity: BaseMapActivity,
    item: FormListItem,
    defaultMapGeometry: MapGeometry?,
    spatialReference: SpatialReference
) {
    val layer = item.featureInfo.mapLayer
    // The !! throws when the form's map layer has no id.
    val layerId = layer.id!!
    val formLayer = activity.mapScreenModel.formGraphicsOverlayMap?.get(layerId)
    if (formLayer == null) {
        AppLog.logFatal("No form layer on map for map layer $layer")
        return
    }
    val formGeometry = item.geometry
    // The ArcGIS reference is converted back to the core type, because projectGeometry is called
    // with that type elsewhere in this file.
    val projectedGeometry = GisFeatureLookup.getInstance<Any?, Any?, Any?>()
        .projectGeometry(formGeometry, GeometryConverter.toSpatialReference(spatialReference)) as? AndroidMapGeometry
    if (projectedGeometry == null) {
        AppLog.logError(
            "BaseMapActivity.addFormsToGraphicsOverlay: Cannot project $formGeometry" +
                    " to spatial reference $spatialReference"
        )
        return
    }

    if (defaultMapGeometry != null && !GisFeatureLookup.getInstance<Any?, Any?, Any?>().geometryContains(
            defaultMapGeometry,
            projectedGeometry
        )
    ) {
        return
    }

    val properties = item.properties
    val arcGisGeometry = projectedGeometry.resolveGeometry()
    val graphic = Graphic(arcGisGeometry!!, properties)
    formLayer.graphics.add(graphic)
    formLayer.graphics.indexOf(graphic)
}

/**
 * Draws only the forms whose workOrderId is in filteredDomainItemIds, which is the set built by
 * addDomainItemsToGraphicsOverlay. If that set is null, no forms are drawn.
 */
internal fun BaseMapActivity.addFormsForSelectedIds() {
    val activity = this
    val spatialReference =
        GeometryConverter.toArcGisSpatialReference(activity.mapManager.spatialReference)
    val defaultMapGeometry = activity.getDefaultMapGeometry()
    val formGraphicsOverlayMap = activity.mapScreenModel.formGraphicsOverlayMap
    if (formGraphicsOverlayMap != null) {

        // Child work orders are drawn with their parent, so their ids are added
        // to make their forms show as well.
        val filteredDomainItemIds = activity.mapScreenModel.filteredDomainItemIds
        if (filteredDomainItemIds != null) {
            // The set is copied into an ArrayList before findChildIds, so the lookup reads a
            // snapshot rather than the set being grown by addAll. Repeated calls keep adding child
            // ids until the next domain pass resets the set.
            val set = activity.mapScreenModel.filteredDomainItemIds
            filteredDomainItemIds.addAll(
                DomainItem.findChildIds(
                    if (set != null) ArrayList(set) else null
                )
            )
        }

        val formListItems = activity.mapScreenModel.formListItems
        if (formListItems != null) {
            for (item in formListItems) {
                val set = activity.mapScreenModel.filteredDomainItemIds
                if (set != null && set.contains(item.workOrderId)) {
                    addFormToGraphicsOverlay(
                        activity,
                        item,
                        defaultMapGeometry,
                        spatialReference
                    )
                }
            }
        }
    }
}

/**
 * Numbers, strings and booleans pass through unchanged, and enums become their name. Any other
 * value becomes null, and its key is still stored in the attribute map.
 */
private fun CustomFieldData.toSerializableValue(): Serializable? {
    return when (val value = value) {
        is Long, is Int, is Double, is Float, is String, is Boolean -> return value

        is Enum<*> -> return value.name
        else -> return null
    }
}

/**
 * Envelopes and polygons use the selection line symbol, and lines and polylines use the highlight
 * line symbol. Every other type returns null, which callers treat as "no symbol".
 */
private fun symbolForGeometryType(type: Geometry.Type): Symbol? {
    val symbol: Symbol?
    when (type) {
        Geometry.Type.Envelope, Geometry.Type.Polygon ->
            symbol = MapSymbols.selectionLine
        Geometry.Type.Line, Geometry.Type.Polyline -> symbol = MapSymbols.highlightLine
        else -> symbol = null
    }
    return symbol
}
