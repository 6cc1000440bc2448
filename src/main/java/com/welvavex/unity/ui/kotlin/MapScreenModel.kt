package com.welvavex.unity.ui.kotlin

import com.esri.arcgisruntime.data.FeatureSet
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.symbology.Symbol
import com.google.common.collect.Multimap
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.config.BasemapDefinitionData
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.model.common.AssetSummary
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.util.Triple2

/**
 * Plain holder of map screen state. Every field is public and mutable, and most collections stay
 * null until assigned, so readers must null-check them.
 */
class MapScreenModel {

    var moduleId: Long = 0

    var userId: Long = 0

    /**
     * Id of a parent domain item
     */
    var domainItemId: Long = -9223372036854775688L

    var lastIdentifyGeometry: MapGeometry? = null

    var formAssets: Map<String, AssetSummary>? = null

    var currentPoint: Point? = null

    var tables: MutableList<com.esri.arcgisruntime.data.ArcGISFeatureTable>? = null

    var baseLayer: Layer? = null

    var domainItemExtras: Map<String, Any>? = null

    var checkedFeatures: ArrayList<FeatureListItem>? = null

    var rtuCount = 0

    var normalCount = 0

    var priorityCount = 0

    var priorityColour = 0

    var onlineAssetLayers: MutableMap<MapLayerSelection, FeatureLayer>? = null

    var selectedFeatures: ArrayList<FeatureListItem>? = null

    /** Number of identified features left after the list filter (MapFeaturesList). */
    var filteredFeatureCount = 0

    /** Checked features of expanded layers, queued to open after filtering. */
    var selectedItemsToOpen: ArrayList<FeatureListItem>? = ArrayList()

    /** Ids of the map layers whose groups are expanded in the feature list. */
    var expandedLayerIds: HashSet<Long>? = HashSet()

    var assetMapLayers: HashMap<String, Set<MapLayerSelection>>? = null

    var domainItemListItems: Collection<DomainItemListItem>? = null

    var featureCollectionLayers: Collection<MapLayerSelection>? = null

    var domainItemMapLayers: Collection<MapLayerSelection>? = null

    var formListItems: Collection<FormListItem>? = null

    var formMapLayers: Collection<MapLayerSelection>? = null

    var assetLayers: Multimap<MapLayerSelection, FeatureLayer>? = null

    var domainItemForms: List<FormListItem>? = null

    var layerIdentifier: MutableMap<Layer, Long>? = null

    var selectedMapLayerIds: HashSet<Long>? = null

    var graphicsOverlayFeatureSet: Set<Triple2<GraphicsOverlay, FeatureSet, MapLayerSelection>>? = null

    var childDomainItems: Multimap<String, DomainItem>? = null

    var activityRestored: Boolean = false

    var baseMapLayer: MapLayer? = null

    var basemapDefinition: BasemapDefinitionData? = null

    var formAssetsGraphicsOverlay: GraphicsOverlay? = null

    var addressDisplayLocationGraphicsOverlay: GraphicsOverlay? = null

    var historicGraphicsOverlay: GraphicsOverlay? = null

    var domainItemFormsGraphicIdMap: MutableMap<String, Int>? = null

    var formAssetsGraphicIdMap: MutableMap<String, Int>? = null

    var mapLayerGraphicsOverlayMap: Map<MapLayer, GraphicsOverlay>? = null

    var defaultLocationSymbol: Symbol? = null

    var defaultAcquiringSymbol: Symbol? = null

    var compassGraphicsOverlay: GraphicsOverlay? = null

    var calculatedDistances: List<String>? = null

    var formGraphicsOverlayMap: Map<Long, GraphicsOverlay>? = null

    var childDomainItemExtraGraphicIdMap: MutableMap<Long, Int>? = null

    var childDomainItemGraphicIdMap: MutableMap<Long, Int>? = null

    var actionId = 0

    var formsGraphicsOverlay: GraphicsOverlay? = null

    var checkedFeaturesBackup: ArrayList<FeatureListItem>? = null

    var childDomainItemGraphicsOverlay: GraphicsOverlay? = null

    var selectChildDomainItems = false

    var filteredDomainItemIds: HashSet<Long>? = null

    var showCompass = false

    /**
     * The default is read from the State singleton once, when an instance is built; later changes
     * to the auto-recenter setting do not update an existing instance.
     */
    var locationAutoPanMode: LocationDisplay.AutoPanMode =
        if (State.getInstance().isAutoPan()) LocationDisplay.AutoPanMode.RECENTER
        else LocationDisplay.AutoPanMode.OFF

    var shouldTickDoSearch = false

    var state: String? =  null

    var searchQuery: String = ""

    var basemapStr: String? = null

    var polygonGraphicsOverlay: GraphicsOverlay? = null

    var zoomToAssetsExtent: Boolean = true

    var skipListForSingleResult: Boolean = true

    var assetsExtent: MapGeometry? = null

    var drawingGraphicsOverlay: GraphicsOverlay? = null

    var drawingMode: GeometryType? = null

    var shouldCalculateDistance: Boolean = false

    var measuredDistanceMap: HashMap<String, String>? = null

    var selectionGraphicsOverlay: GraphicsOverlay? = null

    var drawingPoints: ArrayList<UnityPositionMetaData>? = null

    /** Positions recorded on the drawing screen; emptied when that screen opens. */
    var recentPoints: ArrayList<UnityPositionMetaData>? = null

    /** Set by the drawing screen through setSearchOnlySelection: the screen only searches. */
    var isSearchOnly: Boolean = false

    /** Off while the drawing screen only searches. */
    var isFormEnabled: Boolean = true

    var selectedGraphicUid: Int = 0

    /** Selects the graphic at that index of the selection (highlight) overlay, if there is one. */
    fun selectHighlightGraphic(index: Int) {
        selectionGraphicsOverlay?.graphics?.getOrNull(index)?.isSelected = true
    }

    /**
     * Starts as an empty map rather than null, so lookups work before any overlay is registered.
     */
    var graphicsOverlayIdentifierMap: MutableMap<GraphicsOverlay, Long> = hashMapOf()

    var graphicsOverlayNamesMap: MutableMap<GraphicsOverlay, String> = hashMapOf()

    /**
     * Visibility of each registered layer by name, as read from the user's preferences when the
     * layer was registered. Names missing from it count as visible.
     */
    var layerVisibility: MutableMap<String, Boolean> = linkedMapOf()

    /** Key of the asset layer group being loaded from the geodatabases; null between groups. */
    private var currentLayerKey: String? = null

    fun setCurrentLayerKey(key: String?) {
        currentLayerKey = key
    }

    /* References the map screen drops in onDestroy so that they do not outlive it. */
    var mapLayerCache: MutableMap<Long, MapLayer>? = null
    var graphicsOverlayCache: MutableMap<Long, GraphicsOverlay>? = null
    var featureLayerCache: MutableMap<Long, FeatureLayer>? = null
    var basemapCache: TileCache? = null
    var formLayerCache: MutableMap<Long, GraphicsOverlay>? = null
    var domainItemLayerCache: MutableMap<Long, GraphicsOverlay>? = null
    var searchLayerCache: MutableMap<Long, FeatureLayer>? = null
    var childLayerCache: GraphicsOverlay? = null

    var selectableFeaturesCount = 0

    var initialExtentSet = false

    /**
     * Starts as an empty insertion-ordered map; a map assigned later keeps whatever ordering its
     * own type gives.
     */
    var searchableLayersMap: MutableMap<String, Boolean> = linkedMapOf()

    var reApplyMapState: Boolean = false

    var staleDataAfterEdit = false
    /** Work order the map opened for; Long.MIN_VALUE when none. */
    var selectedWorkOrderId: Long = Long.MIN_VALUE

    /** Features found by the last map search, kept across recreation. */
    var searchResults: ArrayList<FeatureListItem>? = null

    /** Ids of the map layers listed in the feature list filter. */
    var listLayerIds: HashSet<Long>? = null

    /** Extras of the parent work order being edited from the map. */
    var workOrderExtras: MutableMap<String?, Any?>? = null

    var isSearchMode: Boolean = false

    /**
     * True while one of the map's layers or graphics overlays is shown, so a search of the map
     * has something to find.
     */
    fun isLayerVisible(): Boolean =
        layerIdentifier?.keys?.any { it.isVisible } == true ||
            graphicsOverlayIdentifierMap.keys.any { it.isVisible }

    /** Set by the isolate-network screen, whose map runs an isolation trace. */
    var isolateNetwork: Boolean = false

    fun setIsolateNetworkMode(isolateNetwork: Boolean) {
        this.isolateNetwork = isolateNetwork
    }

    /** Graphics drawn for the drawing points; a fresh list on each map screen create. */
    var drawingGraphics: ArrayList<com.esri.arcgisruntime.mapping.view.Graphic>? = null
}
