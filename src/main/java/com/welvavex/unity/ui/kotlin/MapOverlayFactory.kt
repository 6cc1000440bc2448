/*
 * Builds ArcGIS GraphicsOverlays for the map's layers and registers each one in the shared
 * MapScreenModel. The rest of the screen uses that model to look up each overlay's identifier,
 * name, visibility and searchability. The companion fields mapScreenModel and context must be
 * assigned before any builder runs, or accessing them throws. Every overlay passes through
 * registerLayer, which applies the user's saved visibility and searchable preferences for the
 * current user and module, falling back to the supplied default. Renderers come from fixed picture
 * symbols for the built-in layers, from fixed renderer JSON for the configured Cityworks layers,
 * or from cached feature layer definitions for everything else.
 */
package com.welvavex.unity.ui.kotlin

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import androidx.core.content.ContextCompat
import app.symbology.RendererConfig
import app.symbology.RendererJson
import app.symbology.StatusRenderer
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.core.geometry.Geometry
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConfig
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.WorkOrderStatusGroupData
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.ui.LayerInternalKey
import annotations.ExposedApi

class MapOverlayFactory {

    companion object {
        /**
         * Shared registry that registerLayer fills; must be set before the first overlay is built.
         */
        lateinit var mapScreenModel: MapScreenModel

        /**
         * Used to load drawables and strings; must be set before createPictureSymbol or the
         * builders that call getString.
         */
        lateinit var context: Context

        /**
         * The preference key is the prefix followed by the id, so form 42 reads
         * "PREF_LAYER_SEARCHABLE_PREFIXforms42". A stored value is parsed with toBoolean: only
         * "true" in any case gives true, any other stored text gives false, and only a missing
         * preference yields defaultValue.
         */
        private fun loadSearchablePref(defaultValue: Boolean, isForm: Boolean, id: Long): Boolean {
            val prefix = if(isForm) "PREF_LAYER_SEARCHABLE_PREFIXforms" else "PREF_LAYER_SEARCHABLE_PREFIX"
            val optionalPref = FormDefinitionStore.getUserPreference(State.session.currentUserId, State.session.currentModuleId, "$prefix$id")
            return optionalPref?.toBoolean() ?: defaultValue
        }

        /**
         * Same lookup as loadSearchablePref but under the selection prefix; the result decides
         * whether the overlay starts visible.
         */
        private fun loadVisiblePref(defaultValue: Boolean, isForm: Boolean, id: Long): Boolean {
            val prefix = if(isForm) "PREF_LAYER_SELECTION_PREFIXforms" else "PREF_LAYER_SELECTION_PREFIX"
            val optionalPref = FormDefinitionStore.getUserPreference(State.session.currentUserId, State.session.currentModuleId, "$prefix$id")
            return optionalPref?.toBoolean() ?: defaultValue
        }

        @ExposedApi
        fun addLayerSelection(graphicsOverlay: GraphicsOverlay, mapLayerSelection: MapLayerSelection) {
            // Registers with the non-form preference prefixes, keyed by the selection's id, which
            // must be non-null or the call throws.
            addLayer(graphicsOverlay, mapLayerSelection.mapLayer.label, mapLayerSelection.id!!, mapLayerSelection.isSelected)
        }

        @ExposedApi
        fun addLayer(graphicsOverlay: GraphicsOverlay, name: String, identifier: Long, defaultIsVisible: Boolean) {
            registerLayer(graphicsOverlay, name, identifier, defaultIsVisible, false)
        }

        @ExposedApi
        fun registerLayer(graphicsOverlay: GraphicsOverlay, name: String, identifier: Long, defaultVisible: Boolean, isForm: Boolean) {
            // Visibility is applied to the overlay first, so layerVisibility records the
            // preference-resolved value rather than the raw default.
            graphicsOverlay.isVisible = loadVisiblePref(defaultVisible, isForm, identifier)
            // The two overlay-keyed maps hold one entry per overlay. The two name-keyed maps are
            // overwritten when two layers share a label.
            mapScreenModel.graphicsOverlayIdentifierMap[graphicsOverlay] = identifier
            mapScreenModel.graphicsOverlayNamesMap[graphicsOverlay] = name
            mapScreenModel.layerVisibility[name] = graphicsOverlay.isVisible
            // Searchability defaults to the visibility default, so a layer shown by default is
            // also searchable unless the user saved otherwise.
            mapScreenModel.searchableLayersMap[name] = loadSearchablePref(defaultVisible, isForm, identifier)
        }

        @ExposedApi
        fun createPictureSymbol(resourceId: Int, yOffset: Float): PictureMarkerSymbol {
            // The drawable is cast to BitmapDrawable, so the resource must be a bitmap drawable or
            // the cast throws.
            val symbol = PictureMarkerSymbol(ContextCompat.getDrawable(context, resourceId) as BitmapDrawable?)
            symbol.offsetY = yOffset
            return symbol
        }

        @ExposedApi
        fun createUniqueValue(value: String, resID: Int): UniqueValueRenderer.UniqueValue {
            // Each unique value carries a single value, matched against the renderer's one field
            // name.
            val uniqueValue = UniqueValueRenderer.UniqueValue()
            uniqueValue.values.add(value)
            uniqueValue.symbol = MapOverlayFactory.createPictureSymbol(resID, 16f)
            return uniqueValue
        }

        @ExposedApi
        fun createChildWorkOrdersOverlay(): GraphicsOverlay {
            val childWorkOrders = GraphicsOverlay()
            val layerName = Platform.getInstance<Platform>().getStringById(R.string.map_layer_child_work_orders)
            // Registered as visible by default under the CHILD_WORK_ORDERS internal key.
            addLayer(childWorkOrders, layerName, LayerInternalKey.CHILD_WORK_ORDERS.key, true)

            val rendererChildWorkOrders = UniqueValueRenderer()
            // Graphics are matched on their workOrderStatusGroup attribute. Any group name not
            // listed below falls back to the not-started icon, which UNKNOWN also uses explicitly.
            rendererChildWorkOrders.fieldNames.add("workOrderStatusGroup")
            rendererChildWorkOrders.defaultSymbol = MapOverlayFactory.createPictureSymbol(R.drawable.map_asset_not_started_normal, 16f)

            val uniqueValueMobileNotStarted = MapOverlayFactory.createUniqueValue(
                WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED.getName(), R.drawable.map_asset_not_started_normal)
            val uniqueValueMobileStarted = MapOverlayFactory.createUniqueValue(
                WorkOrderStatusGroupData.Name.MOBILE_STARTED.getName(), R.drawable.map_asset_in_progress_normal)
            val uniqueValueMobileCompleted = MapOverlayFactory.createUniqueValue(
                WorkOrderStatusGroupData.Name.MOBILE_COMPLETED.getName(), R.drawable.map_asset_complete_normal)
            val uniqueValueMobileFailed = MapOverlayFactory.createUniqueValue(
                WorkOrderStatusGroupData.Name.MOBILE_FAILED.getName(), R.drawable.map_asset_failed_normal)
            val uniqueValueUnknown = MapOverlayFactory.createUniqueValue(
                WorkOrderStatusGroupData.Name.UNKNOWN.getName(), R.drawable.map_asset_not_started_normal)
            rendererChildWorkOrders.uniqueValues.add(uniqueValueMobileNotStarted)
            rendererChildWorkOrders.uniqueValues.add(uniqueValueMobileStarted)
            rendererChildWorkOrders.uniqueValues.add(uniqueValueMobileCompleted)
            rendererChildWorkOrders.uniqueValues.add(uniqueValueMobileFailed)
            rendererChildWorkOrders.uniqueValues.add(uniqueValueUnknown)

            childWorkOrders.renderer = rendererChildWorkOrders
            return childWorkOrders
        }

        @ExposedApi
        fun createWorkOrderFormsOverlay(): GraphicsOverlay {
            val workOrderForms = GraphicsOverlay()
            // The layer name shown to the user comes from the string resources; the overlay is
            // registered visible by default.
            val layerName: String = context.getString(R.string.map_layer_work_order_forms)
            addLayer(workOrderForms, layerName, LayerInternalKey.WORK_ORDER_FORMS.key, true)
            workOrderForms.renderer = SimpleRenderer(MapOverlayFactory.createPictureSymbol(R.drawable.map_asset_not_started_normal, 16f))
            return workOrderForms
        }

        @ExposedApi
        fun createWorkOrderOverlays(mapLayers: Collection<MapLayerSelection>): Map<MapLayer, GraphicsOverlay> {
            val workOrderOverlays: MutableMap<MapLayer, GraphicsOverlay> = HashMap()
            for (mapLayerConfig in mapLayers) {
                val mapLayer = mapLayerConfig.mapLayer
                val key = mapLayer.layerUrl

                var drawingInfo: String?
                var defaultRenderer = ""
                // Layers whose id matches the configured inspection, work order or service request
                // layer use built-in renderer JSON and keep an empty default renderer. A null id
                // or any other id takes both JSON strings from the cached feature layer
                // definition.
                when {
                    // Cityworks inspection
                    mapLayerConfig.mapLayer.getId() != null && mapLayerConfig.mapLayer.getId() == InspectionDomainSeeder.inspectionLayerId -> {
                        drawingInfo = RendererConfig.rendererJson()
                    }
                    // Cityworks work order
                    mapLayerConfig.mapLayer.getId() != null && mapLayerConfig.mapLayer.getId() == CityworksWorkOrderConfig.mapLayerId -> {
                        drawingInfo = RendererJson.getRendererJson()
                    }
                    // Cityworks service request
                    mapLayerConfig.mapLayer.getId() != null && mapLayerConfig.mapLayer.getId() == ServiceRequestConfig.getMapLayerId() -> {
                        drawingInfo = StatusRenderer.getRendererJson()
                    }
                    // Other layers use their feature layer definition
                    else -> {
                        val featureLayerDefinition = FeatureLayerDefinitionStore.findCachedDefinition(key, mapLayerConfig.mapLayer.webMapLayerId)
                        if(featureLayerDefinition == null) {
                            AppLog.logFatal("Cannot find feature layer definition for '$key'")
                            // Skips the layer entirely: no overlay is created or registered for
                            // it.
                            continue
                        }

                        drawingInfo = featureLayerDefinition.drawingInfoJson
                        defaultRenderer = featureLayerDefinition.defaultRendererJson
                    }
                }

                // The renderer is parsed from the drawing info with defaultRenderer as the second
                // input. When parsing yields null, the overlay is still built and registered.
                val renderer = MapUtils.parseRenderer(drawingInfo, defaultRenderer)
                if (renderer == null) {
                    AppLog.logFatal("No renderer found for work order layerUrl $key")
                }
                val overlay = GraphicsOverlay()
                // Registered through addLayerSelection, so non-form preference keys and the
                // selection id are used.
                addLayerSelection(overlay, mapLayerConfig)
                // Labels are read from the same drawing info and enabled only when the parse
                // returns a non-null list.
                val definitions = MapUtils.parseLabelDefinitions(drawingInfo)
                if(definitions != null) {
                    for(obj in definitions) {
                        val jsonCfg = obj as LabelDefinition
                        overlay.labelDefinitions.add(jsonCfg)
                    }
                    overlay.isLabelsEnabled = true
                }
                overlay.renderer = renderer
                // Selected graphics in these overlays are highlighted in green.
                overlay.selectionColor = Color.GREEN
                workOrderOverlays[mapLayer] = overlay
            }
            return workOrderOverlays
        }

        @ExposedApi
        fun createFormAssetsOverlay(): GraphicsOverlay {
            val formAssets = GraphicsOverlay()
            val layerName: String = context.getString(R.string.map_layer_form_assets)
            addLayer(formAssets, layerName, LayerInternalKey.FORM_ASSETS.key, true)
            formAssets.renderer = SimpleRenderer(MapOverlayFactory.createPictureSymbol(R.drawable.map_asset_not_started_normal, 16f))
            return formAssets
        }

        @ExposedApi
        fun createFormLayerOverlays(mapLayers: Collection<MapLayerSelection>): Map<Long, GraphicsOverlay> {
            // Keyed by mapLayer.id, while preferences use the selection id. A later layer with the
            // same mapLayer.id replaces the earlier entry.
            val formLayerOverlays: MutableMap<Long, GraphicsOverlay> = LinkedHashMap() // LinkedHashMap preserves order
            AppLog.logInfo("Adding ${mapLayers.size} form layer(s) to map")
            for (mapLayerConfig in mapLayers) {
                val mapLayer = mapLayerConfig.mapLayer
                // Both the layer id here and the selection id below must be non-null, or the loop
                // throws.
                val id = mapLayer.id!!
                val url = mapLayer.layerUrl
                // The isLoggable check avoids building the message string when debug logging is
                // off.
                if (AppLog.isLoggable(Log.DEBUG)) AppLog.logDebug("Adding form layer $mapLayer to map from $url")
                val featureLayerDefinition = FeatureLayerDefinitionStore.findCachedDefinition(url, mapLayer.webMapLayerId)
                if(featureLayerDefinition == null) {
                    AppLog.logFatal("Cannot find feature layer definition for '$url'")
                    continue
                }
                val overlay = GraphicsOverlay()
                // isForm true selects the forms-specific preference keys for this layer.
                registerLayer(overlay, mapLayerConfig.mapLayer.label, mapLayerConfig.id!!, mapLayerConfig.isSelected, true)
                // When the definition has no drawing info, no renderer is assigned and the overlay
                // keeps whatever renderer it was created with.
                if (featureLayerDefinition.drawingInfoJson != null) {
                    val renderer = MapUtils.parseRenderer(featureLayerDefinition.drawingInfoJson, featureLayerDefinition.defaultRendererJson)
                    if (renderer == null) {
                        AppLog.logFatal("No renderer found for form layer $featureLayerDefinition")
                    }
                    overlay.renderer = renderer
                }
                // Polygon layers are drawn at 65% opacity so the map beneath remains visible
                // through the fill.
                if (GisFeatureLookup.parseEsriGeometryType(featureLayerDefinition.geometryTypeStr) == Geometry.Type.Polygon) {
                    overlay.opacity = 0.65f
                }
                overlay.selectionColor = Color.GREEN
                formLayerOverlays[id] = overlay
            }
            return formLayerOverlays
        }
    }

}
