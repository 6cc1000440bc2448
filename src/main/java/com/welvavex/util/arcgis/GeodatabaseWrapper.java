package com.welvavex.util.arcgis;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an ArcGIS Runtime Geodatabase. The table list and the layer-name index are built on first
 * use and kept afterwards.
 */
public class GeodatabaseWrapper extends GeodatabaseHolder<Geodatabase, GeodatabaseFeatureTable, Feature> {
    /**
     * Table entries cache for quick layer name lookup.
     */
    private Map<String, GeodatabaseFeatureTable> layerNameTables;
    /**
     * List of tables for this geodatabase.
     */
    private List<GeodatabaseFeatureTable> tables;

    GeodatabaseWrapper(final Geodatabase geodatabase) {
        super(geodatabase);
    }

    /**
     * Finds table associated with given layer name.
     *
     * @param layerName the layer name to find table for
     * @return table associated with given layer name
     */
    private GeodatabaseFeatureTable findTableByLayerName(final String layerName) {
        // Built once from getTables(). If two tables share a service layer name, the later one in
        // the list wins.
        if (layerNameTables == null) {
            layerNameTables = new HashMap<>();
            for (final GeodatabaseFeatureTable table : getTables()) {
                layerNameTables.put(table.getLayerInfo().getServiceLayerName(), table);
            }
        }
        return layerNameTables.get(layerName);
    }

    @Override
    public void dispose() {
        // TODO: dispose of the geodatabase
    }

    /**
     * The id is narrowed to int for the runtime lookup. Each call creates a new TableLayer, or
     * returns null when no table has the id.
     */
    @Override
    public TableLayerBase<GeodatabaseFeatureTable, Feature> getTableByServiceLayerId(final long serviceLayerId) {
        //noinspection ConstantConditions - works unless table is null
        return getGeodatabase().getGeodatabaseFeatureTableByServiceLayerId((int) serviceLayerId) == null
                ? null : new TableLayer(getGeodatabase().getGeodatabaseFeatureTableByServiceLayerId((int) serviceLayerId));
    }

    @Override
    public TableLayerBase<GeodatabaseFeatureTable, Feature> getTableByLayerName(final String layerName) {
        // Returns null when no table carries the name. Otherwise it returns a new wrapper on each
        // call.
        return findTableByLayerName(layerName) == null ? null : new TableLayer(findTableByLayerName(layerName));
    }

    /**
     * Gets list of tables the geodatabase holds.
     *
     * @return geodatabase layer tables, either from cache or lazily retrieved
     *         from geodatabase
     */
    public List<GeodatabaseFeatureTable> getTables() {
        // Fetched once. Later calls return the same list.
        if (tables == null) {
            tables = getGeodatabase().getGeodatabaseFeatureTables();
        }
        return tables;
    }

}
