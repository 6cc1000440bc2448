// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.DrawingInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipRole;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A mobile geodatabase file. Its storage format is the map engine's own, which the stand-in cannot
 * read. The stand-in's storage is in memory instead: {@link #stored(String)} gives the contents of
 * the file at a path (tables a test creates and fills, as a replica download would bring them); a
 * geodatabase opened on an existing file loads those tables, each holding a copy of the stored
 * features. A file without stored contents fails to load (storage format), a missing file too.
 */
public class Geodatabase extends LoadableBase {
    private static final Map<String, Geodatabase> STORED = new ConcurrentHashMap<>();

    private final String path;
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();

    public Geodatabase(String path) {
        this.path = path;
    }

    /** The stand-in's storage of the geodatabase file at path (created empty on first use). */
    public static Geodatabase stored(String path) {
        return STORED.computeIfAbsent(new File(path).getAbsolutePath(), Geodatabase::new);
    }

    /** Empties the stand-in's storage. */
    public static void clearStored() {
        STORED.clear();
    }

    /**
     * Adds a table to the stored contents; features are added to it with createFeature / addFeatureAsync.
     * Its layer info has the plain drawing info of a synced layer (no labels, opaque).
     */
    public GeodatabaseFeatureTable createTable(long serviceLayerId, String tableName, List<Field> fields,
            GeometryType geometryType, SpatialReference spatialReference) {
        return createTable(serviceLayerId, tableName, null, fields, geometryType, spatialReference);
    }

    /** The same, the layer's display field named (the field whose value names a feature in lists). */
    public GeodatabaseFeatureTable createTable(long serviceLayerId, String tableName, String displayFieldName, List<Field> fields,
            GeometryType geometryType, SpatialReference spatialReference) {
        GeodatabaseFeatureTable table = new GeodatabaseFeatureTable(this, serviceLayerId,
                new ArcGISFeatureLayerInfo(serviceLayerId, tableName, displayFieldName, new DrawingInfo(false, 0)), fields, geometryType, spatialReference);
        table.setTableName(tableName);
        tables.add(table);
        return table;
    }

    /**
     * Relates two stored tables as a relationship class of the geodatabase does: a feature of origin relates to the
     * features of destination whose destinationKey holds its originKey value. Each table's layer info lists the
     * relationship (same id) in its role.
     */
    public void relate(int id, GeodatabaseFeatureTable origin, String originKey, GeodatabaseFeatureTable destination, String destinationKey) {
        origin.getLayerInfo().getRelationshipInfos().add(new RelationshipInfo(id, RelationshipRole.ORIGIN, destination.getServiceLayerId(), originKey));
        destination.getLayerInfo().getRelationshipInfos().add(new RelationshipInfo(id, RelationshipRole.DESTINATION, origin.getServiceLayerId(), destinationKey));
    }

    public String getPath() {
        return path;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        File file = new File(path);
        if (!file.isFile()) return notAvailable("Geodatabase " + path + " (file not found)");
        Geodatabase stored = STORED.get(file.getAbsolutePath());
        if (stored == null || stored == this) return stored == this ? null : notAvailable("Geodatabase " + path + " (storage format)");
        for (GeodatabaseFeatureTable t : stored.tables) {
            GeodatabaseFeatureTable mine = new GeodatabaseFeatureTable(this, t.getServiceLayerId(), t.getLayerInfo(), t.getFields(),
                    t.getGeometryType(), t.getSpatialReference());
            mine.setTableName(t.getTableName());
            for (Feature f : t.select(new QueryParameters())) {
                Feature copy = mine.createFeature();
                copy.getAttributes().putAll(f.getAttributes());
                copy.setGeometry(f.getGeometry());
                mine.addFeatureAsync(copy);
            }
            tables.add(mine);
        }
        return null;
    }

    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        return tables;
    }

    public GeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(long serviceLayerId) {
        for (GeodatabaseFeatureTable t : tables) if (t.getServiceLayerId() == serviceLayerId) return t;
        return null;
    }

    public void close() {
    }
}
