// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table of features. The stand-in holds the features the program adds, in memory, and answers
 * queries over them: object ids, a geometry (intersects, envelope intersects, contains, within,
 * disjoint) and a where clause of terms "field = value" / "field IN (values)" / "field LIKE 'pattern'"
 * (% and _, ASCII case ignored, as SQLite's LIKE) joined by AND and OR (AND binds first).
 */
public abstract class FeatureTable extends LoadableBase {
    private static final Pattern TERM = Pattern.compile("^\\s*(\\w+)\\s*(=|(?i:IN)|(?i:LIKE))\\s*(.+?)\\s*$");

    private final List<Field> fields;
    private final GeometryType geometryType;
    private final SpatialReference spatialReference;
    private final List<Feature> features = new ArrayList<>();
    private final Map<Feature, Long> ids = new IdentityHashMap<>();
    private long nextId = 1;
    private FeatureLayer featureLayer;
    private String tableName = "";

    FeatureTable(List<Field> fields, GeometryType geometryType, SpatialReference spatialReference) {
        this.fields = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
        this.geometryType = geometryType;
        this.spatialReference = spatialReference;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** The layer made over this table, if any. */
    public com.esri.arcgisruntime.layers.Layer getLayer() {
        return featureLayer;
    }

    public List<Field> getFields() {
        return fields;
    }

    public GeometryType getGeometryType() {
        return geometryType;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public boolean hasGeometry() {
        return geometryType != null && geometryType != GeometryType.UNKNOWN;
    }

    public FeatureLayer getFeatureLayer() {
        return featureLayer;
    }

    /** Called by the FeatureLayer made over this table. */
    public void setFeatureLayer(FeatureLayer featureLayer) {
        this.featureLayer = featureLayer;
    }

    public Feature createFeature() {
        return new Feature(this);
    }

    public ListenableFuture<Void> addFeatureAsync(Feature feature) {
        synchronized (features) {
            features.add(feature);
            // the engine numbers added features in the object id column; one that carries its id (a service's or
            // a replica's feature) keeps it
            long id = nextId;
            for (Field f : fields) {
                Object carried = f.getFieldType() == Field.Type.OID ? feature.getAttributes().get(f.getName()) : null;
                if (carried instanceof Number) id = ((Number) carried).longValue();
            }
            nextId = Math.max(nextId, id + 1);
            ids.put(feature, id);
            for (Field f : fields) if (f.getFieldType() == Field.Type.OID) feature.getAttributes().put(f.getName(), id);
        }
        return CompletedFuture.of(null);
    }

    public ListenableFuture<Void> addFeaturesAsync(Iterable<Feature> toAdd) {
        for (Feature f : toAdd) addFeatureAsync(f);
        return CompletedFuture.of(null);
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        try {
            return CompletedFuture.of(new FeatureQueryResult(select(query)));
        } catch (IllegalArgumentException e) {
            return CompletedFuture.failed(e);
        }
    }

    List<Feature> select(QueryParameters query) {
        List<Feature> snapshot;
        synchronized (features) {
            snapshot = new ArrayList<>(features);
        }
        List<List<String[]>> terms = parseWhere(query.getWhereClause());
        List<Feature> out = new ArrayList<>();
        for (Feature f : snapshot) {
            if (!query.getObjectIds().isEmpty() && !query.getObjectIds().contains(objectId(f))) continue;
            if (!matchesWhere(f, terms)) continue;
            if (query.getGeometry() != null && !matchesGeometry(f.getGeometry(), query)) continue;
            Feature copy = copyOf(f);
            if (!query.isReturnGeometry()) copy.setGeometry(null);
            else if (query.getOutSpatialReference() != null && f.getGeometry() != null)
                copy.setGeometry(GeometryEngine.project(f.getGeometry(), query.getOutSpatialReference()));
            out.add(copy);
            if (query.getMaxFeatures() > 0 && out.size() >= query.getMaxFeatures()) break;
        }
        return out;
    }

    Feature copyOf(Feature f) {
        Feature copy = createFeature();
        copy.getAttributes().putAll(f.getAttributes());
        copy.setGeometry(f.getGeometry());
        synchronized (features) {
            ids.put(copy, ids.get(f));
        }
        return copy;
    }

    long objectId(Feature f) {
        synchronized (features) {
            Long id = ids.get(f);
            return id == null ? -1 : id;
        }
    }

    /** The where clause's alternatives (OR), each a list of terms (AND); none for no clause. */
    private static List<List<String[]>> parseWhere(String where) {
        List<List<String[]>> alternatives = new ArrayList<>();
        if (where == null || where.trim().isEmpty() || where.trim().equals("1=1")) return alternatives;
        for (String alternative : where.split("(?i)\\s+OR\\s+")) {
            List<String[]> terms = new ArrayList<>();
            for (String part : alternative.split("(?i)\\s+AND\\s+")) {
                if (part.trim().equals("1=1")) continue;
                Matcher m = TERM.matcher(part);
                if (!m.matches()) throw new IllegalArgumentException("Where clause not supported by the map engine stand-in: " + where);
                terms.add(new String[]{m.group(1), m.group(2).toUpperCase(Locale.ROOT), m.group(3)});
            }
            alternatives.add(terms);
        }
        return alternatives;
    }

    private static boolean matchesWhere(Feature f, List<List<String[]>> alternatives) {
        if (alternatives.isEmpty()) return true;
        for (List<String[]> terms : alternatives) {
            if (matchesAll(f, terms)) return true;
        }
        return false;
    }

    private static boolean matchesAll(Feature f, List<String[]> terms) {
        for (String[] t : terms) {
            Object value = null;
            for (Map.Entry<String, Object> e : f.getAttributes().entrySet()) {
                if (e.getKey().equalsIgnoreCase(t[0])) value = e.getValue();
            }
            if (t[1].equals("LIKE")) {
                StringBuilder regex = new StringBuilder();
                for (char c : unquote(t[2]).toCharArray()) {
                    regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
                }
                if (value == null || !Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(literal(value)).matches()) return false;
                continue;
            }
            List<String> wanted = new ArrayList<>();
            String rhs = t[2];
            if (t[1].equals("IN")) {
                rhs = rhs.replaceAll("^\\(|\\)$", "");
                for (String v : rhs.split(",")) wanted.add(unquote(v.trim()));
            } else {
                wanted.add(unquote(rhs));
            }
            if (value == null || !wanted.contains(literal(value))) return false;
        }
        return true;
    }

    private static String unquote(String v) {
        if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) return v.substring(1, v.length() - 1).replace("''", "'");
        return v;
    }

    private static String literal(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d)) return String.valueOf((long) d);
        }
        return String.valueOf(value);
    }

    private static boolean matchesGeometry(Geometry g, QueryParameters query) {
        if (g == null) return false;
        Geometry q = query.getGeometry();
        if (g.getSpatialReference() != null && q.getSpatialReference() != null && !g.getSpatialReference().equals(q.getSpatialReference())) {
            q = GeometryEngine.project(q, g.getSpatialReference());
            if (q == null) return false;
        }
        switch (query.getSpatialRelationship()) {
            case INTERSECTS:
                return !GeometryEngine.relate(g, q, "FF*FF****");
            case ENVELOPE_INTERSECTS:
                return !GeometryEngine.relate(g.getExtent(), q.getExtent(), "FF*FF****");
            case CONTAINS:
                return GeometryEngine.relate(g, q, "T*****FF*");
            case WITHIN:
                return GeometryEngine.relate(g, q, "T*F**F***");
            case DISJOINT:
                return GeometryEngine.relate(g, q, "FF*FF****");
            default:
                throw new IllegalArgumentException("Spatial relationship not supported by the map engine stand-in: "
                        + query.getSpatialRelationship());
        }
    }
}
