/*
 * Holds the mutable state of the map screen: the current selection and highlights, child work
 * order and asset picking flags, network isolation inputs, the attribute form picker, and the
 * search and drawing modes. Each setter returns the same instance so calls chain, and the shared
 * DEFAULT_STATE is built once that way. reset copies DEFAULT_STATE onto this state field by field
 * through applyState, which is also how one state is copied onto another. setHighlightFeature also
 * rewrites selectedWorkOrderId, so the order of setter calls matters. The mode checks near the end
 * are read straight from these fields, and isDomainItemLayerAvailable also consults the stored
 * type map layers and map layers.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.model.common.DomainItemClassification;
import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.Multimap;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.work.IsolationTraceExtras;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapState {

    /**
     * Template that reset copies from. Because it is built through the setters,
     * setHighlightFeature(null) also clears selectedWorkOrderId, setSelectedAddressText(null)
     * stores an empty string, and selectState is NORMAL. Fields not named in the chain keep Java's
     * default of null or false; these include visibleArea, domainItemContext, showForms,
     * showAsset, the three mode flags and classification. Any change to this shared object would
     * change the result of every later reset.
     */
    private static final MapState         DEFAULT_STATE   = new MapState().setHighlightFeature(null).setLocateFeature(null).setHighlightForms(null)
                                                                  .setSelectedWorkOrderId(null).setSelectedAlternateWorkOrderId(null).setShowChildWorkOrders(false)
                                                                  .setAddChildWorkOrders(false).setReplaceChildWorkOrders(false).setIsolateNetwork(false)
                                                                  .setIsolateNetworkRunTrace(false).setIsolateNetworkMapService(null).setIsolationTraceExtras(null)
                                                                  .setAttributeDefinition(null).setWorkOrderType(null).setSelectState(SelectState.NORMAL)
                                                                  .setUserHintMessageDisplayed(false).setCompassVisible(false).setAddAssets(false)
                                                                  .setHighlightAssets(null).setDataItems(null).setZoomToExtent(null).setSpatialReference(null)
                                                                  .setDisplayLocation(null).setSelectedAddressText(null).setReloadGeodatabases(false);

    // visible area in map
    private MapGeometry                   visibleArea;

    // Specific feature selected
    private Long                          selectedWorkOrderId;
    /**
     * A second work order id kept apart from selectedWorkOrderId; setHighlightFeature never
     * touches it.
     */
    private Long                          selectedAlternateWorkOrderId;

    // toggle child work order layers
    private boolean                       showChildWorkOrders;

    // forms to highlight
    private List<FormListItem>            highlightForms;

    // highlight single feature
    private FeatureListItem               highlightFeature;

    // location/zoom feature
    private FeatureListItem               locateFeature;

    // add child work orders to map
    private boolean                       addChildWorkOrders;

    /**
     * Backs isAssetToInspectMode.
     */
    private boolean                       addAssets;

    // replace child work orders on map
    private boolean                       replaceChildWorkOrders;

    /**
     * Network isolation inputs. isIsolateNetworkAvailable depends only on isolateNetworkMapService
     * being non-null, not on these flags.
     */
    private boolean                       isolateNetwork;
    private boolean                       isolateNetworkRunTrace;
    private Long                          isolateNetworkMapService;
    private IsolationTraceExtras          isolationTraceExtras;

    // attribute form picker state.
    private AttributeDefinition           attributeDefinition;
    /**
     * Used together with the attribute definition's id as the lookup key in
     * isDomainItemLayerAvailable, and passed on even when it is null.
     */
    private Long                          workOrderType;

    // change select info state.
    private SelectState                   selectState     = SelectState.NORMAL;

    private boolean                       userHintMessageDisplayed;

    private boolean                       compassVisible;

    /**
     * A non-null map, even an empty one, switches on isAssetSummaryMode.
     */
    private Map<String, AssetSummary>     highlightAssets;

    /**
     * applyState gives the receiving state its own copy of this list, unlike the other reference
     * fields, which end up shared.
     */
    private List<Object>                  dataItems;

    private MapGeometry                   zoomToExtent;

    private SpatialReference              spatialReference;

    /**
     * Also returned by getHighlightGeometry.
     */
    private MapGeometry                   displayLocation;

    /**
     * The setter turns null into an empty string, but a newly constructed state holds null here
     * until the setter or applyState runs.
     */
    private String                        selectedAddressText;

    /**
     * Changed only through its setter and applyState; reset also sets it to false after copying
     * the defaults.
     */
    private boolean                       domainItemContext;

    private boolean                       reloadGeodatabases;
    // what a "show on map" request asked for (forms, or the asset of a detail)
    private boolean                       showForms;
    /**
     * Both flags are false after reset because DEFAULT_STATE never sets them.
     */
    private boolean                       showAsset;

    public boolean getIsolateNetworkRunTrace() {
        return isolateNetworkRunTrace;
    }

    public boolean getReloadGeodatabases() { return reloadGeodatabases; }

    // search and drawing modes of the map screen
    private boolean                       addressSearch;
    /**
     * measuring, tracing and addressSearch are independent; setting one does not clear the others.
     */
    private boolean                       measuring;
    private boolean                       tracing;
    // classification of the related item workflow, once loaded
    private DomainItemClassification      classification;

    public boolean isAddressSearch() { return addressSearch; }

    public MapState setAddressSearch(boolean addressSearch) {
        this.addressSearch = addressSearch;
        return this;
    }

    public boolean isMeasuring() { return measuring; }

    public MapState setMeasuring(boolean measuring) {
        this.measuring = measuring;
        return this;
    }

    public boolean isTracing() { return tracing; }

    public MapState setTracing(boolean tracing) {
        this.tracing = tracing;
        return this;
    }

    public DomainItemClassification getClassification() { return classification; }

    /**
     * Null after reset, because DEFAULT_STATE leaves the classification unset.
     */
    public MapState setClassification(DomainItemClassification classification) {
        this.classification = classification;
        return this;
    }

    public boolean getReplaceChildWorkOrders() {
        return replaceChildWorkOrders;
    }

    public boolean getShowChildWorkOrders() {
        return showChildWorkOrders;
    }

    public boolean getUserHintMessageDisplayed() {
        return userHintMessageDisplayed;
    }

    public MapState setAddAssets(boolean addAssets) {
        this.addAssets = addAssets;
        return this;
    }

    public MapState setAddChildWorkOrders(boolean addChildWorkOrders) {
        this.addChildWorkOrders = addChildWorkOrders;
        return this;
    }

    public MapState setAttributeDefinition(AttributeDefinition attributeDefinition) {
        this.attributeDefinition = attributeDefinition;
        return this;
    }

    public MapState setCompassVisible(boolean compassVisible) {
        this.compassVisible = compassVisible;
        return this;
    }

    public MapState setDataItems(List<Object> dataItems) {
        this.dataItems = dataItems;
        return this;
    }

    public MapState setDisplayLocation(MapGeometry displayLocation) {
        this.displayLocation = displayLocation;
        return this;
    }

    public MapState setDomainItemContext(boolean domainItemContext) {
        this.domainItemContext = domainItemContext;
        return this;
    }

    public MapState setHighlightAssets(Map<String, AssetSummary> highlightAssets) {
        this.highlightAssets = highlightAssets;
        return this;
    }

    /**
     * Stores the feature and derives selectedWorkOrderId from it. A DomainItemListItem or an
     * AssetListItem puts its getId() into selectedWorkOrderId; anything else, including null,
     * clears it. For example, highlighting a domain item whose id is 42 leaves selectedWorkOrderId
     * at 42, while highlighting a ReplicaListItem sets it to null. If both values must differ,
     * call setSelectedWorkOrderId after this method, not before.
     */
    public MapState setHighlightFeature(FeatureListItem highlightFeature) {
        this.highlightFeature = highlightFeature;

        // !!! Setting the highlight feature sets the selected WO Id !!!
        if ((highlightFeature instanceof DomainItemListItem) || (highlightFeature instanceof AssetListItem)) {
            setSelectedWorkOrderId(highlightFeature.getId());
        }
        else {
            setSelectedWorkOrderId(null);// WO Id only applies to DomainItem or Asset
        }

        return this;
    }

    public MapState setHighlightForms(List<FormListItem> highlightForms) {
        this.highlightForms = highlightForms;
        return this;
    }

    public MapState setIsolateNetwork(boolean isolateNetwork) {
        this.isolateNetwork = isolateNetwork;
        return this;
    }

    public MapState setIsolateNetworkMapService(Long isolateNetworkMapService) {
        this.isolateNetworkMapService = isolateNetworkMapService;
        return this;
    }

    public MapState setIsolateNetworkRunTrace(boolean isolateNetworkRunTrace) {
        this.isolateNetworkRunTrace = isolateNetworkRunTrace;
        return this;
    }

    public MapState setIsolationTraceExtras(IsolationTraceExtras isolationTraceExtras) {
        this.isolationTraceExtras = isolationTraceExtras;
        return this;
    }

    public MapState setLocateFeature(FeatureListItem locateFeature) {
        this.locateFeature = locateFeature;
        return this;
    }

    public MapState setReloadGeodatabases(boolean reloadGeodatabases) {
        this.reloadGeodatabases = reloadGeodatabases;
        return this;
    }

    public MapState setReplaceChildWorkOrders(boolean replaceChildWorkOrders) {
        this.replaceChildWorkOrders = replaceChildWorkOrders;
        return this;
    }

    public MapState setSelectState(SelectState selectState) {
        this.selectState = selectState;
        return this;
    }

    /**
     * Once this setter has run, getSelectedAddressText does not return null.
     */
    public MapState setSelectedAddressText(String selectedAddressText) {

        // don't allow null
        if (selectedAddressText != null) {
            this.selectedAddressText = selectedAddressText;
        }
        else {
            this.selectedAddressText = "";
        }

        return this;
    }

    public MapState setSelectedAlternateWorkOrderId(Long selectedAlternateWorkOrderId) {
        this.selectedAlternateWorkOrderId = selectedAlternateWorkOrderId;
        return this;
    }

    /**
     * Changes only the id; the highlight feature is left as it was.
     */
    public MapState setSelectedWorkOrderId(Long selectedWorkOrderId) {
        this.selectedWorkOrderId = selectedWorkOrderId;
        return this;
    }

    /**
     * Copies every field of the given state onto this one and returns this. Values are assigned
     * directly, so the derivation in setHighlightFeature does not run and selectedWorkOrderId is
     * taken as stored. Reference fields such as highlightForms, highlightAssets and the geometries
     * become shared between both states; only dataItems is duplicated. A null argument fails with
     * a NullPointerException on the first getter. Any field added to the class must also be copied
     * here, or reset and state copies will leave it untouched.
     */
    public MapState applyState(MapState mapState) {
        this.visibleArea = mapState.getVisibleArea();
        this.highlightFeature = mapState.getHighlightFeature();
        this.locateFeature = mapState.getLocateFeature();
        this.selectedWorkOrderId = mapState.getSelectedWorkOrderId();
        this.highlightForms = mapState.getHighlightForms();
        this.selectedAlternateWorkOrderId = mapState.getSelectedAlternateWorkOrderId();
        this.showChildWorkOrders = mapState.getShowChildWorkOrders();
        this.addChildWorkOrders = mapState.getAddChildWorkOrders();
        this.addAssets = mapState.getAddAssets();
        this.replaceChildWorkOrders = mapState.getReplaceChildWorkOrders();
        this.isolateNetwork = mapState.getIsolateNetwork();
        this.isolateNetworkRunTrace = mapState.getIsolateNetworkRunTrace();
        this.isolateNetworkMapService = mapState.getIsolateNetworkMapService();
        this.isolationTraceExtras = mapState.getIsolationTraceExtras();
        this.attributeDefinition = mapState.getAttributeDefinition();
        this.workOrderType = mapState.getWorkOrderType();
        this.selectState = mapState.getSelectState();
        this.userHintMessageDisplayed = mapState.getUserHintMessageDisplayed();
        this.compassVisible = mapState.getCompassVisible();
        this.highlightAssets = mapState.getHighlightAssets();
        // A fresh ArrayList means that adding items to or removing items from one state's list
        // does not change the other's; null stays null.
        this.dataItems = mapState.getDataItems() == null ? null : new ArrayList<>(mapState.getDataItems());
        this.zoomToExtent = mapState.getZoomToExtent();
        this.spatialReference = mapState.getSpatialReference();
        this.displayLocation = mapState.getDisplayLocation();
        this.selectedAddressText = mapState.getSelectedAddressText();
        this.domainItemContext = mapState.getDomainItemContext();
        this.reloadGeodatabases = mapState.getReloadGeodatabases();
        this.showForms = mapState.getShowForms();
        this.showAsset = mapState.getShowAsset();
        this.addressSearch = mapState.isAddressSearch();
        this.measuring = mapState.isMeasuring();
        this.tracing = mapState.isTracing();
        this.classification = mapState.getClassification();

        return this;
    }

    public MapState setShowChildWorkOrders(boolean showChildWorkOrders) {
        this.showChildWorkOrders = showChildWorkOrders;
        return this;
    }

    /**
     * Returns true only when an attribute definition is set, its config object is non-null, and
     * that config allows domain items to be selected. Each missing piece gives false.
     */
    public boolean canSelectDomainItems() {
        AttributeDefinition.Config config = getAttributeDefinition() != null ? getAttributeDefinition().getConfigObject() : null;
        return (config != null && config.isCanSelectDomainItems());
    }

    public MapState setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
        return this;
    }

    /**
     * Brings every field back to DEFAULT_STATE's values, so domainItemContext also ends false.
     */
    public void reset() {
        applyState(DEFAULT_STATE);
        setDomainItemContext(false);
    }

    public MapState setUserHintMessageDisplayed(boolean userHintMessageDisplayed) {
        this.userHintMessageDisplayed = userHintMessageDisplayed;
        return this;
    }

    public AttributeDefinition getAttributeDefinition() {
        return attributeDefinition;
    }

    public MapState setWorkOrderType(Long workOrderType) {
        this.workOrderType = workOrderType;
        return this;
    }

    public List<Object> getDataItems() {
        return dataItems;
    }

    public MapState setZoomToExtent(MapGeometry zoomToExtent) {
        this.zoomToExtent = zoomToExtent;
        return this;
    }

    public MapGeometry getDisplayLocation() {
        return displayLocation;
    }

    public Map<String, AssetSummary> getHighlightAssets() {
        return highlightAssets;
    }

    public FeatureListItem getHighlightFeature() {
        return highlightFeature;
    }

    public List<FormListItem> getHighlightForms() {
        return highlightForms;
    }

    public Long getIsolateNetworkMapService() {
        return isolateNetworkMapService;
    }

    public IsolationTraceExtras getIsolationTraceExtras() {
        return isolationTraceExtras;
    }

    public FeatureListItem getLocateFeature() {
        return locateFeature;
    }

    public SelectState getSelectState() {
        return selectState;
    }

    public String getSelectedAddressText() {
        return selectedAddressText;
    }

    public Long getSelectedAlternateWorkOrderId() {
        return selectedAlternateWorkOrderId;
    }

    public Long getSelectedWorkOrderId() {
        return selectedWorkOrderId;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public MapGeometry getVisibleArea() {
        return visibleArea;
    }

    public Long getWorkOrderType() {
        return workOrderType;
    }

    public MapGeometry getZoomToExtent() {
        return zoomToExtent;
    }

    /**
     * Includes the selection, child work order, isolation and picker fields. addAssets,
     * highlightAssets, dataItems, the geometries, the address text and the mode flags are not part
     * of the text.
     */
    @Override
    public String toString() {
        return "MapState{" +
               "visibleArea=" + visibleArea +
               ", selectedWorkOrderId=" + selectedWorkOrderId +
               ", selectedAlternateWorkOrderId=" + selectedAlternateWorkOrderId +
               ", showChildWorkOrders=" + showChildWorkOrders +
               ", highlightForms=" + highlightForms +
               ", highlightFeature=" + highlightFeature +
               ", locateFeature=" + locateFeature +
               ", addChildWorkOrders=" + addChildWorkOrders +
               ", replaceChildWorkOrders=" + replaceChildWorkOrders +
               ", isolateNetwork=" + isolateNetwork +
               ", isolateNetworkRunTrace=" + isolateNetworkRunTrace +
               ", isolateNetworkMapService=" + isolateNetworkMapService +
               ", isolationTraceExtras=" + isolationTraceExtras +
               ", attributeDefinition=" + attributeDefinition +
               ", workOrderType=" + workOrderType +
               ", selectState=" + selectState +
               ", userHintMessageDisplayed=" + userHintMessageDisplayed +
               ", compassVisible=" + compassVisible +
               '}';
    }

    public boolean getAddAssets() { return addAssets; }

    public boolean getAddChildWorkOrders() {
        return addChildWorkOrders;
    }

    /**
     * Returns true only when domain items can be selected and the first type map layer found for
     * the current work order type and attribute definition points to a map layer whose feature
     * type is DomainItem or WorkOrderDetail. Each call repeats the lookup and loads the map layer
     * through FormDefinitionStore.
     */
    public boolean isDomainItemLayerAvailable() {
        boolean status = false;

        if (canSelectDomainItems()) {
            // Not null here, because canSelectDomainItems already returned true.
            AttributeDefinition attributeDefinition = getAttributeDefinition();
            Long workOrderType = getWorkOrderType();
            // workOrderType is passed on as stored, so it may be null.
            Multimap<Long, DomainItemTypeMapLayer> items = DomainItemTypeMapLayer.findByTypeAttribute(workOrderType, attributeDefinition.getId());
            if (!items.isEmpty()) {

                // Only the first value in the multimap's iteration order is checked, whichever key
                // it sits under; the other entries do not affect the result.
                DomainItemTypeMapLayer domainItemTypeMapLayer = items.values().iterator().next();
                MapLayer mapLayer = FormDefinitionStore.loadMapLayer(false, domainItemTypeMapLayer.getCompatibleMapLayerId());
                // Compares against the enum constant names, so the layer's feature type string
                // must match exactly, including case. A missing layer or a missing feature type
                // gives false.
                if (mapLayer != null && mapLayer.getFeatureType() != null &&
                    (mapLayer.getFeatureType().equals(MapLayer.MapLayerType.DomainItem.name()) ||
                     mapLayer.getFeatureType().equals(MapLayer.MapLayerType.WorkOrderDetail.name()))) {
                    status = true;
                }
            }
        }

        return status;
    }

    public boolean getCompassVisible() {
        return compassVisible;
    }

    public boolean getDomainItemContext() {
        return domainItemContext;
    }

    public boolean getIsolateNetwork() {
        return isolateNetwork;
    }

    /** Child work orders are being picked on the map (added or replaced). */
    public boolean isChildWorkOrderMode() {
        return addChildWorkOrders || replaceChildWorkOrders;
    }

    /** The map shows a form's asset summaries. */
    public boolean isAssetSummaryMode() {
        return highlightAssets != null;
    }

    /** Assets are being picked on the map, to add or to inspect. */
    public boolean isAssetToInspectMode() {
        return addAssets;
    }

    /** Replacing the child work orders may end with none picked. */
    public boolean isAcceptEmptySelection() {
        return replaceChildWorkOrders;
    }

    /** Work orders (domain items) may be picked on the map. */
    public boolean isWorkOrderSelectable() {
        return canSelectDomainItems();
    }

    /** A map service to isolate the network in was given. */
    public boolean isIsolateNetworkAvailable() {
        // Depends only on the map service id; the isolateNetwork flag is not read.
        return isolateNetworkMapService != null;
    }

    /** The location to highlight on the map (the selected address), or null. */
    public MapGeometry getHighlightGeometry() {
        // Returns the same value as getDisplayLocation.
        return displayLocation;
    }

    public MapState setShowForms(boolean showForms) {
        this.showForms = showForms;
        return this;
    }

    public boolean getShowForms() {
        return showForms;
    }

    public MapState setShowAsset(boolean showAsset) {
        this.showAsset = showAsset;
        return this;
    }

    public boolean getShowAsset() {
        return showAsset;
    }

    /**
     * Selection modes of the map. NORMAL is both the field's initial value and the value
     * DEFAULT_STATE restores.
     */
    public enum SelectState {
        NORMAL, SELECT_ASSETS_IN_DRAW_MODE, SEARCH_CHILD_DOMAIN_ITEMS, SELECT_ASSETS_IN_TEXT_SEARCH_MODE
    }

}
