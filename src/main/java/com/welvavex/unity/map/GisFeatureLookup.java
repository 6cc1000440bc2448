/*
 * Looks up GIS features on map layers and turns the results into list items, feature details and
 * attribute forms. Online layers get an asynchronous query: a query is built by UID or by id list,
 * run through executeQuery, awaited for up to timeoutMillis, then converted with fetchFeatureItems
 * and buildFeatureItems. Offline layers are read from tables in the cached local geodatabase.
 * Subclasses supply query building, execution, result iteration and the per-feature geometry and
 * attribute accessors through the RESULT, FEATURE and QUERY types. Most paths call back through
 * the single instance registered with setInstance, so they fail until it is set. Static helpers
 * cover geometry type ranking, scale ranges, distance units, geometry construction and URI
 * resolution.
 */
package com.welvavex.unity.map;

import android.util.Log;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.GeometryEngine;
import com.welvavex.common.Platform;
import com.welvavex.common.location.PositionMetaDataParser;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.FeatureLayerDefinitionStore;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.ReplicaDetail;
import com.welvavex.unity.db.config.BasemapDefinitionData;
import com.welvavex.unity.db.config.CodedDomainValueData;
import com.welvavex.unity.db.config.FeatureLayerDefinitionData;
import com.welvavex.unity.db.config.FieldDefinitionData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.forms.CustomFieldValueInfo;
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.common.WebMapLayer;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.script.ScriptCallback;
import com.welvavex.unity.util.Pair;
import com.welvavex.unity.util.ReplicaItem;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.arcgis.GeodatabaseCache;
import com.welvavex.util.arcgis.GeodatabaseHolder;
import com.welvavex.util.arcgis.TableLayerBase;
import text.StringUtils2;
import callbacks.CallbackAggregator;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RESULT is what a query returns and is walked by iterateResults and countResults, FEATURE is a
 * single item from that walk, and QUERY is what buildUidQuery and buildListQuery produce for
 * runQuery.
 */
public abstract class GisFeatureLookup<RESULT, FEATURE, QUERY> {

    /**
     * Shared implementation used by every getInstance call, including from static helpers such as
     * toPositionMetaData; it stays null until setInstance is called.
     */
    private static GisFeatureLookup instance;
    /**
     * Longest wait, in milliseconds, that each online lookup spends on its CallbackAggregator
     * before it reads the status; it is protected and static, so one change affects every lookup.
     */
    protected static long timeoutMillis = 10000L;
    /**
     * One formatter shared by all distance text; it keeps the default locale's pattern, so
     * grouping separators can appear in the output.
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat();

    static {
        // Caps output at three decimals, so 3.2808333 formats as 3.281 and 0.5399570 as 0.54.
        distanceFormat.setMaximumFractionDigits(3);
    }

    /**
     * The cast is unchecked: the type arguments are inferred at each call site and are not
     * verified at runtime.
     */
    public static <A, B, C> GisFeatureLookup<A,B,C> getInstance() {
        return (GisFeatureLookup<A, B, C>) instance;
    }

    /**
     * The fallback applies only when the layer or its definition is missing; a null defaultScale
     * then throws on unboxing.
     */
    public static Double maxScaleOrDefault(WebMapLayer webMapLayer, Double defaultScale) {
        if(webMapLayer == null || webMapLayer.getLayerDefinition() == null) {
            // A NaN default becomes 0.0, which the scale checks in this class treat as having no
            // bound.
            return defaultScale.isNaN() ? 0.0 : defaultScale;
        }

        // The stored maximum is returned as is, without the NaN substitution applied to the
        // default.
        return webMapLayer.getLayerDefinition().getMaxScale();
    }

    public abstract MapGeometry getFeatureGeometry(FEATURE feature, SpatialReference defaultSpatialReference);

    /**
     * Orders geometry types by dimension: points 1, line-like shapes and envelopes 2, polygons 3.
     * Any other type keeps rank 0.
     */
    public static int geometryRank(Geometry.Type geometryType) {

        int rank = 0;

        switch(geometryType) {

            case Point:
            case MultiPoint:
                rank = 1;
                break;

            case Line:
            case Envelope:
            case Polyline:
                rank = 2;
                break;

            case Polygon:
                rank = 3;
                break;
        }

        return rank;
    }

    /**
     * Smallest number of positions that createGeometry accepts for each type: two for Line and
     * Envelope, one for the other listed types, and 0 for any type not listed.
     */
    public static int minPointCount(Geometry.Type geometryType) {

        int pointCount = 0;

        switch(geometryType) {
            case Point:
                pointCount = 1;
                break;

            case Line:
            case Envelope:
                pointCount = 2;
                break;

            case MultiPoint:
            case Polyline:
            case Polygon:
                pointCount = 1;
                break;
        }

        return pointCount;
    }

    /**
     * Same fallback rules as maxScaleOrDefault, but it reads the minimum scale.
     */
    public static Double minScaleOrDefault(WebMapLayer webMapLayer, Double defaultScale) {
        if(webMapLayer == null || webMapLayer.getLayerDefinition() == null) {
            return defaultScale.isNaN() ? 0.0 : defaultScale;
        }

        return webMapLayer.getLayerDefinition().getMinScale();
    }

    /**
     * Returns its argument unchanged.
     */
    public Object passThrough(Object value) {
        return value;
    }

    /**
     * A UID query wins whenever both the field name and the value are non-null. Otherwise the id
     * list is used, so a half-known UID pair falls back to ids. Both builders are reached through
     * getInstance, not through this object.
     */
    private Object buildQueryForIds(List<String> uids, String autoUidField, String autoUidValue, SpatialReference spatialReference) {
        QUERY query;
        if(autoUidField != null && autoUidValue != null) {
            query = (QUERY) getInstance().createUidQuery(autoUidField, autoUidValue, spatialReference);
        }
        else {
            query = (QUERY) getInstance().createListQuery(uids, spatialReference);
        }
        return query;
    }

    /**
     * Widens a tolerance by 1% but never returns less than 1129. For example, 500 gives 1129 and
     * 2000 gives 2020.
     */
    public static double padTolerance(double tolerance) {
        return Math.max(tolerance * 1.01, 1129.0);
    }

    /**
     * Unlike minPointCount, this gives an exact count only for fixed-size types (1 for Point, 2
     * for Envelope and Line). It returns -1 for MultiPoint, Polyline, Polygon and anything else,
     * whose size varies.
     */
    public int getPointCount(Geometry.Type geometryType) {

        int pointCount = -1;

        switch (geometryType) {

            case Point:
                pointCount = 1;
                break;

            case Envelope:
            case Line:
                pointCount = 2;
                break;
        }

        return pointCount;
    }

    public abstract long getObjectId(FEATURE feature);

    /**
     * Each method multiplies a distance in metres by a fixed factor. The miles factor equals the
     * feet factor divided by 5280, so 1000 m gives 3280.833 feet and 0.621 miles.
     */
    public static class UnitConversion {

        public static double toFeet(double meters) {
            return meters * 3.2808333333333333;
        }

        public static double toYards(double meters) {
            return meters * 1.09361;
        }

        public static double toMiles(double meters) {
            return meters * 0.0006213699494949494;
        }

        public static double toNauticalMiles(double meters) {
            return meters * 0.000539957;
        }
        public static double toKilometers(double meters) {
            return meters * 0.001;
        }
    }

    /**
     * Grows ret to also cover the geometry's bounding box; ret is not reset, so repeated calls
     * build up the union of every envelope passed in.
     */
    public static void assignEnvelope(Envelope ret, MapGeometry geometry) {
        Envelope env = new Envelope();
        geometry.getGeometry().queryEnvelope(env);
        ret.merge(env);
    }

    /**
     * Returns six strings in a fixed order: feet, yards, miles, nautical miles, metres,
     * kilometres, each with the full unit name. For 1000 m the numbers come out as 3280.833,
     * 1093.61, 0.621, 0.54, 1000 and 1 before locale grouping.
     */
    public List<String> formatDistanceAllUnits(double distanceMeters) {

        List<String> results = new ArrayList<>();

        results.add(String.format("%s %s", distanceFormat.format(UnitConversion.toFeet(distanceMeters)),Platform.getInstance().getStringById(StringResources.feetUnit)));
        results.add(String.format("%s %s", distanceFormat.format(UnitConversion.toYards(distanceMeters)),Platform.getInstance().getStringById(StringResources.yardsUnit)));
        results.add(String.format("%s %s", distanceFormat.format(UnitConversion.toMiles(distanceMeters)), Platform.getInstance().getStringById(StringResources.milesUnit)));
        results.add(String.format("%s %s", distanceFormat.format(UnitConversion.toNauticalMiles(distanceMeters)), Platform.getInstance().getStringById(StringResources.nauticalMilesUnit)));
        results.add(String.format("%s %s", distanceFormat.format(distanceMeters), Platform.getInstance().getStringById(StringResources.metersUnit)));
        results.add(String.format("%s %s", distanceFormat.format(UnitConversion.toKilometers((distanceMeters))), Platform.getInstance().getStringById(StringResources.kilometersUnit)));

        return results;
    }



    /**
     * Formats one distance in the unit the user picked, marked with the unit's symbol rather than
     * its full name.
     */
    public String formatDistance(double distanceMeters) {
        String distanceFormatText;
          // The session's metric flag only sets the default; a stored preference overrides it.
          if ( State.getSession().useMetricUnits() )
              distanceFormatText = Platform.getInstance().getStringById(StringResources.metersSymbol);
        else
              distanceFormatText = Platform.getInstance().getStringById(StringResources.feetSymbol);

        // The preference holds a localized symbol string under the enum constant's name, so the
        // comparisons below match by text against the same localized symbols.
        String selectedUnits = SettingsStore.getDefaultStore().getString(State.Prefs.pk_distance_measurement_unit.name(), distanceFormatText );

        // Each branch converts from metres with UnitConversion and appends the matching symbol,
        // for example 1000 m with the yards symbol selected gives 1093.61.
        if ( selectedUnits.equals( Platform.getInstance().getStringById(StringResources.feetSymbol)) )
            return String.format("%s %s", distanceFormat.format(UnitConversion.toFeet(distanceMeters)), Platform.getInstance().getStringById(StringResources.feetSymbol));
        else if ( selectedUnits.equals( Platform.getInstance().getStringById(StringResources.yardsSymbol)) )
            return String.format("%s %s", distanceFormat.format(UnitConversion.toYards(distanceMeters)), Platform.getInstance().getStringById(StringResources.yardsSymbol));
        else if ( selectedUnits.equals( Platform.getInstance().getStringById(StringResources.milesSymbol)) )
            return String.format("%s %s", distanceFormat.format(UnitConversion.toMiles(distanceMeters)), Platform.getInstance().getStringById(StringResources.milesSymbol));
        else if ( selectedUnits.equals( Platform.getInstance().getStringById(StringResources.nauticalMilesSymbol)) )
            return String.format("%s %s", distanceFormat.format(UnitConversion.toNauticalMiles(distanceMeters)), Platform.getInstance().getStringById(StringResources.nauticalMilesSymbol));
        else if ( selectedUnits.equals( Platform.getInstance().getStringById(StringResources.metersSymbol)) )
            return String.format("%s %s", distanceFormat.format(distanceMeters), Platform.getInstance().getStringById(StringResources.metersSymbol));
        else if ( selectedUnits.equals( Platform.getInstance().getStringById(StringResources.kilometersSymbol)) )
            return String.format("%s %s", distanceFormat.format(UnitConversion.toKilometers(distanceMeters)), Platform.getInstance().getStringById(StringResources.kilometersSymbol));

        // Reached when the stored preference matches none of the six symbols, for example one
        // saved under another locale; callers then get an empty string.
        return "";
    }
    /**
     * Splits a formatted distance such as the output of formatDistanceAllUnits back into four HMK_
     * entries: unit name, symbol, bare number, and the text with the unit name swapped for the
     * symbol. When no unit name is found the map stays empty, and a null text throws.
     */
    public HashMap<String, String> buildDistanceMap ( String distanceText )
    {
        HashMap<String, String> distanceParts = new HashMap<>();

        // The checks run in a fixed order and the first unit name contained in the text wins, so
        // reordering the branches changes which unit is reported when one name appears inside
        // another.
        if ( distanceText.contains(Platform.getInstance().getStringById(StringResources.feetUnit))) {
            distanceParts.put("HMK_UNIT", Platform.getInstance().getStringById(StringResources.feetUnit));
            distanceParts.put ( "HMK_SYMBOL"    , Platform.getInstance().getStringById( StringResources.feetSymbol)) ;
            // The separator space is kept, so "3,280.833 " with a trailing space is a typical
            // HMK_DISTANCE value.
            distanceParts.put( "HMK_DISTANCE", distanceText.replace(Platform.getInstance().getStringById(StringResources.feetUnit), "") );
            distanceParts.put( "HMK_DISTANCE_WITH_SYMBOL", distanceText.replace(Platform.getInstance().getStringById(StringResources.feetUnit), Platform.getInstance().getStringById( StringResources.feetSymbol)) );
        }
        else if (distanceText.contains(Platform.getInstance().getStringById(StringResources.yardsUnit))) {
            distanceParts.put("HMK_UNIT", Platform.getInstance().getStringById(StringResources.yardsUnit));
            distanceParts.put("HMK_SYMBOL", Platform.getInstance().getStringById(StringResources.yardsSymbol));
            distanceParts.put("HMK_DISTANCE", distanceText.replace(Platform.getInstance().getStringById(StringResources.yardsUnit), ""));
            distanceParts.put("HMK_DISTANCE_WITH_SYMBOL", distanceText.replace(Platform.getInstance().getStringById(StringResources.yardsUnit), Platform.getInstance().getStringById(StringResources.yardsSymbol)));
        }
        else if (distanceText.contains(Platform.getInstance().getStringById(StringResources.nauticalMilesUnit))) {
            distanceParts.put("HMK_UNIT", Platform.getInstance().getStringById(StringResources.nauticalMilesUnit));
            distanceParts.put("HMK_SYMBOL", Platform.getInstance().getStringById(StringResources.nauticalMilesSymbol));
            distanceParts.put("HMK_DISTANCE", distanceText.replace(Platform.getInstance().getStringById(StringResources.nauticalMilesUnit), ""));
            distanceParts.put("HMK_DISTANCE_WITH_SYMBOL", distanceText.replace(Platform.getInstance().getStringById(StringResources.nauticalMilesUnit), Platform.getInstance().getStringById(StringResources.nauticalMilesSymbol)));
        }
        else if (distanceText.contains(Platform.getInstance().getStringById(StringResources.milesUnit))) {
            distanceParts.put("HMK_UNIT", Platform.getInstance().getStringById(StringResources.milesUnit));
            distanceParts.put("HMK_SYMBOL", Platform.getInstance().getStringById(StringResources.milesSymbol));
            distanceParts.put("HMK_DISTANCE", distanceText.replace(Platform.getInstance().getStringById(StringResources.milesUnit), ""));
            distanceParts.put("HMK_DISTANCE_WITH_SYMBOL", distanceText.replace(Platform.getInstance().getStringById(StringResources.milesUnit), Platform.getInstance().getStringById(StringResources.milesSymbol)));
        }
        else if (distanceText.contains(Platform.getInstance().getStringById(StringResources.metersUnit)) && !distanceText.contains(Platform.getInstance().getStringById(StringResources.kilometersUnit))) {
            distanceParts.put("HMK_UNIT", Platform.getInstance().getStringById(StringResources.metersUnit));
            distanceParts.put("HMK_SYMBOL", Platform.getInstance().getStringById(StringResources.metersSymbol));
            distanceParts.put("HMK_DISTANCE", distanceText.replace(Platform.getInstance().getStringById(StringResources.metersUnit), ""));
            distanceParts.put("HMK_DISTANCE_WITH_SYMBOL", distanceText.replace(Platform.getInstance().getStringById(StringResources.metersUnit), Platform.getInstance().getStringById(StringResources.metersSymbol)));
        }
        else if (distanceText.contains(Platform.getInstance().getStringById(StringResources.kilometersUnit))) {
            distanceParts.put("HMK_UNIT", Platform.getInstance().getStringById(StringResources.kilometersUnit));
            distanceParts.put("HMK_SYMBOL", Platform.getInstance().getStringById(StringResources.kilometersSymbol));
            distanceParts.put("HMK_DISTANCE", distanceText.replace(Platform.getInstance().getStringById(StringResources.kilometersUnit), ""));
            distanceParts.put("HMK_DISTANCE_WITH_SYMBOL", distanceText.replace(Platform.getInstance().getStringById(StringResources.kilometersUnit), Platform.getInstance().getStringById(StringResources.kilometersSymbol)));
        }

        return distanceParts;
    }

    /**
     * Converts a geometry to WGS 84 position records (spatial reference 4326). A point gives one
     * entry, and a polyline or polygon gives every vertex of every path in order with part
     * boundaries flattened away. Other types are logged and give an empty list, as does a null
     * geometry.
     */
    public static ArrayList<? extends BasePositionMetaData> toPositionMetaData(MapGeometry geometry) {

        ArrayList<BasePositionMetaData> pointList = new ArrayList<>();

        if(geometry != null) {

            GisFeatureLookup gisFeatureLookup = getInstance();
            // The projection runs through the shared instance, so setInstance must have been
            // called first.
            geometry = gisFeatureLookup.projectGeometry(geometry, SpatialReference.create(4326));

            Geometry.Type geometryType = geometry.getGeometry().getType();
            switch(geometryType) {
                case Point:
                    Point point = (Point)geometry.getGeometry();
                    pointList.add(PositionMetaDataParser.getInstance().newPositionMetaData().init(point));
                    break;
                case Polyline:
                case Polygon:
                    MultiPath path = (MultiPath) geometry.getGeometry();
                    // MultiPath point indexes run across all paths, so this loop visits each
                    // vertex once.
                    for (int i = 0; i < path.getPointCount(); i++) {
                        Point pathPoint = path.getPoint(i);
                        pointList.add(PositionMetaDataParser.getInstance().newPositionMetaData().init(pathPoint));
                    }
                    break;
                default:
                    AppLog.logFatal("Unsupported geometry type, have not implemented converting geometry type to UnityPositionMetaData: " + geometry.getGeometry().getType());
                    break;
            }
        }
        return pointList;
    }

    /**
     * Returns an iterator over the raw items of a query result. Callers check each item with
     * isFeatureResult before casting it to FEATURE.
     */
    protected abstract Iterator iterateResults(RESULT queryResult);

    /**
     * Returns the typed query as Object, so code that does not know QUERY, such as
     * buildQueryForIds, can pass it on to executeQuery.
     */
    protected Object createUidQuery(String autoUid, String autoUidValue, SpatialReference spatialReference) {
        return buildUidQuery(autoUid, autoUidValue, spatialReference);
    }

    protected abstract QUERY buildUidQuery(String autoUid, String autoUidValue, SpatialReference spatialReference);

    /**
     * Builds a geometry of the requested type from positions, projecting each position on its own
     * into spatialReference. Line and Envelope use only the first two positions and ignore the
     * rest. Polyline and Polygon become a single path in list order. It returns null when the
     * input is too short, the reference is null, the type is unknown, or repair leaves nothing.
     */
    public MapGeometry createGeometry(Geometry.Type geometryType, List<? extends BasePositionMetaData> positions, boolean repairGeometry, SpatialReference spatialReference) {
        int pointCount = minPointCount(geometryType);
        Geometry geometry;
        // For example, a Line with one position fails here because minPointCount requires two, and
        // the result is null after the error is logged.
        if (positions != null && positions.size() >= pointCount && spatialReference != null) {
            // Starts at 1 because position 0 has already opened the path with startPath.
            int index = 1;
            switch (geometryType) {
                case Point:
                    geometry = projectGeometry(positions.get(0).toMapGeometry(), spatialReference).getGeometry();
                    break;
                case Line: {
                    Line line = new Line();
                    geometry = line;
                    line.setStart(projectGeometry(positions.get(0).toMapGeometry(), spatialReference).toPoint());
                    line.setEnd(projectGeometry(positions.get(1).toMapGeometry(), spatialReference).toPoint());
                    break;
                }
                case Envelope: {
                    Envelope envelope = new Envelope();
                    geometry = envelope;
                    envelope.merge(projectGeometry(positions.get(0).toMapGeometry(), spatialReference).toPoint());
                    envelope.merge(projectGeometry(positions.get(1).toMapGeometry(), spatialReference).toPoint());
                    break;
                }
                case MultiPoint: {
                    MultiPoint multiPoint = new MultiPoint();
                    geometry = multiPoint;
                    for (BasePositionMetaData position : positions) {
                        multiPoint.add(projectGeometry(position.toMapGeometry(), spatialReference).toPoint());
                    }
                    break;
                }
                case Polyline: {
                    Polyline polyline = new Polyline();
                    geometry = polyline;
                    polyline.startPath(projectGeometry(positions.get(0).toMapGeometry(), spatialReference).toPoint());
                    for (; index < positions.size(); index++) {
                        polyline.lineTo(projectGeometry(positions.get(index).toMapGeometry(), spatialReference).toPoint());
                    }
                    break;
                }
                case Polygon: {
                    Polygon polygon = new Polygon();
                    geometry = polygon;
                    polygon.startPath(projectGeometry(positions.get(0).toMapGeometry(), spatialReference).toPoint());
                    for (; index < positions.size(); index++) {
                        polygon.lineTo(projectGeometry(positions.get(index).toMapGeometry(), spatialReference).toPoint());
                    }
                    break;
                }
                default:
                    AppLog.logFatal("Unknown geometry type: " + geometryType);
                    geometry = null;
                    break;
            }
        } else {
            // A null reference is reported even when the positions are also short, since it is
            // tested first.
            if (spatialReference == null) {
                AppLog.logError("Spatial reference null when trying to create " + geometryType + " geometry");
            } else {
                AppLog.logError("Not enough points to create " + geometryType + " geometry");
            }
            geometry = null;
        }
        if (geometry != null) {
            // Without repair the geometry is returned as built, even if it is empty or
            // self-intersecting.
            if (!repairGeometry) {
                return MapGeometry.create(geometry, spatialReference);
            }
            if (!geometry.isEmpty()) {
                // Simplify is passed a null spatial reference, so its tolerance does not come from
                // the target reference; an empty result is treated as failure and gives null.
                Geometry repaired = GeometryEngine.simplify(geometry, null);
                if (repaired != null && !repaired.isEmpty()) {
                    return MapGeometry.create(repaired, spatialReference);
                }
            }
            AppLog.logError("Failed to create geometry, resulting geometry was empty or invalid.");
        }
        return null;
    }

    protected abstract String getLayerDisplayField(TableLayerBase tableLayerBase);

    public abstract <K extends BaseDomainItemListItem> Comparator<K> getComparator(BasePositionMetaData positionMetaData);

    /**
     * Creates the list query to use when looking up a feature by list of ids.
     */
    protected Object createListQuery(List<String> ids, SpatialReference outSr) {
        // The query is returned as Object for the same reason as in createUidQuery.
        return buildListQuery(ids, outSr);
    }

    protected abstract QUERY buildListQuery(List<String> ids, SpatialReference outSr);

    /**
     * Scale test that subclasses implement; isVisibleAtScale falls back to it whenever no cached
     * Web GIS layer definition applies.
     */
    protected abstract boolean isWithinScale(TableLayerBase table, double scale);

    // Web GIS modules use the stored layer definition's scale range; others ask the table layer.
    protected boolean isVisibleAtScale(TableLayerBase table, MapLayer mapLayer, double scale) {
        if (com.welvavex.unity.model.common.Module.isWebGISModule(State.getSession().getCurrentModuleId())) {
            FeatureLayerDefinitionData fldd = FeatureLayerDefinitionStore.findCachedDefinition(mapLayer.getLayerUrl(), mapLayer.getWebMapLayerId());
            if (fldd != null) {
                double minScale = fldd.getMinScale();
                double maxScale = fldd.getMaxScale();
                // A bound of 0 or less means no limit, and a NaN scale always counts as visible
                // because && binds tighter than ||. With min 50000 and max 1000, scale 20000 is
                // visible and 100000 is not.
                return Double.isNaN(scale) || (maxScale <= 0.0 || maxScale <= scale) && (minScale <= 0.0 || minScale >= scale);
            }
        }
        // Also reached for Web GIS modules when no definition is cached for the layer URL and web
        // map layer id.
        return isWithinScale(table, scale);
    }

    public abstract MapGeometry projectGeometry(MapGeometry geometry, SpatialReference outSpatialReference);

    public abstract Set<String> getLayerFieldNames(String layerUrl, String fieldNames);

    /**
     * Creates a list of custom field data from the list of field definitions.
     */
    public List<CustomFieldData> buildCustomFields(Map<String, Object> attributes, List<AttributeDefinition> attributeDefinitions) {

        // Keeps the order of the definitions, not of the attributes. A column absent from the map
        // is logged and skipped, but a key present with a null value is kept and converted by the
        // field's type.
        List<CustomFieldData> fields = new ArrayList<>();
        for(AttributeDefinition attr : attributeDefinitions) {
            String columnName = attr.getColumnName();
            if(!attributes.containsKey(columnName)) {
                AppLog.logError("Ignoring field '" + columnName + "' not found in attributes");
                continue;
            }

            Object featureValue = attributes.get(columnName);
            // The converter is chosen per definition, so the stored type, including CODED_VALUE
            // set by createAttributeDefinition, decides how the raw value is read.
            Serializable fieldValue = attr.getBaseAbstractType().convertEsriValue(attr, featureValue);
            fields.add(new CustomFieldData(attr, fieldValue));
        }
        return fields;
    }

    /**
     * Creates attribute definitions for the given field definitions, using subtype values
     * for the subtype field and coded domain values for the others.
     */
    public List<AttributeDefinition> buildAttributeDefinitions(List<FieldDefinitionData> fieldDefinitions) {

        // Turns field definitions into attribute definitions, skipping nameless fields. A null
        // list throws at the loop.
        List<AttributeDefinition> attributeDefinitions = new ArrayList<>();

        FeatureLayerDefinitionData fldd = null;
        for( FieldDefinitionData fieldDefinitionData : fieldDefinitions )
        {
            String fieldName = fieldDefinitionData.getName();
            // The layer definition is looked up from the field's layer URL and retried on each
            // field until one lookup succeeds. After that it is reused for all later fields, which
            // are taken to share that layer.
            if(fldd == null) {
                fldd = FeatureLayerDefinitionStore.findCachedDefinition(fieldDefinitionData.getFeatureLayerUrl(), null);
            }

            if(StringUtils2.isEmpty(fieldName)) {
                AppLog.logError("Ignoring field from feature layer with no name");
                continue;
            }
            String displayName = fieldDefinitionData.getAlias();
            if(StringUtils2.isEmpty(displayName)) {
                displayName = fieldName;
            }

            // A field that is not nullable becomes mandatory; an empty alias has already been
            // replaced by the field name.
            boolean isMandatory = !fieldDefinitionData.isNullable();
            int maxLen = fieldDefinitionData.getLength();
            boolean isEditable = fieldDefinitionData.isEditable();
            String layerUrl = fieldDefinitionData.getFeatureLayerUrl();
            List<CodedDomainValueData> codedDomainVals = new ArrayList<>();
            // The subtype field matches ignoring case and takes its choices from the subtypes;
            // every other field uses the coded domain stored for its layer URL and name.
            if(fldd != null && fieldName.equalsIgnoreCase(fldd.getSubtypeField())) {
                codedDomainVals.addAll(FormDefinitionStore.getSubtypeDomainValues( fldd, fieldDefinitionData));
            }
            else {
                codedDomainVals.addAll(FormDefinitionStore.getCodedDomainValues(layerUrl, fieldName));
            }
            AttributeDefinition attributeDefinition = GisFeatureLookup.createAttributeDefinition(fieldName, displayName, fieldDefinitionData.getFieldType(),
                    isMandatory, isEditable, maxLen, codedDomainVals);

            if(attributeDefinition == null) {
                continue;
            }

            attributeDefinitions.add(attributeDefinition);
        }

        return attributeDefinitions;
    }

    /**
     * Builds one attribute definition. Coded values are keyed by their domain key, so a repeated
     * key keeps only the last entry. An unrecognized Esri type becomes Unknown, and the id is
     * always -1 since these fields have no server row.
     */
    private static AttributeDefinition createAttributeDefinition(String columnName, String displayName, String esriFieldType,
                                                                 boolean isMandatory, boolean isEditable, int maxLen,
                                                                 List<CodedDomainValueData> codedDomainVals) {

        Map<Serializable, CustomFieldValueInfo> customFieldValueInfoMap = new HashMap<>();
        for(CodedDomainValueData cdv : codedDomainVals) {
            CustomFieldValueInfo customFieldValueInfo = new CustomFieldValueInfo(new DomainValue(null, cdv));
            customFieldValueInfoMap.put(cdv.getKey(), customFieldValueInfo);
        }
        FieldType fieldType = FieldType.fromEsriField(esriFieldType);
        if(fieldType == null) {
            fieldType = FieldType.Unknown;
        }

        AttributeDefinition fieldDefinition = new AttributeDefinition();
        fieldDefinition.setVisibility(true);
        fieldDefinition.setType(fieldType.toString());
        fieldDefinition.setColumnName(columnName);
        fieldDefinition.setId(-1L);
        fieldDefinition.setAliasName(displayName);
        fieldDefinition.setMandatory(isMandatory);
        fieldDefinition.setEditable(isEditable);
        fieldDefinition.setLength(maxLen);
        fieldDefinition.setCustomFieldValueInfos(customFieldValueInfoMap);

        // Any coded values override the Esri type, so a numeric field with a domain is treated as
        // a coded value field.
        if(!customFieldValueInfoMap.isEmpty()) {
            fieldDefinition.setType(FieldType.CODED_VALUE.toString());
        }

        return fieldDefinition;
    }

    public abstract SpatialReference getFeatureSpatialReference(FEATURE feature);

    /**
     * Builds the form view of a feature already in a list. Attribute definitions come from the
     * field definitions cached under the layer URL and are filled from the feature's properties.
     */
    public FeatureDetail buildFeatureDetail(MapLayerSelection mapLayerSelection, FeatureListItem feature) {

        String displayValue = feature.getDescription();
        List<FieldDefinitionData> fieldDefinitions = FormDefinitionStore.fieldDefinitionsByUrl.get( feature.getFeatureInfo().getMapLayer().getLayerUrl());
        List<AttributeDefinition> attributeDefinitions = getInstance().buildAttributeDefinitions(fieldDefinitions);



            List<CustomFieldPage> customFieldPages =  new ArrayList<>();
            Map<String, CustomFieldData> customFieldsMap = new HashMap<>();


            // The exact, case-sensitive text "Default" or a null type means no recorder; any other
            // value puts a web view field ahead of the attribute page, with the value
            // "mapLayerId|description".
            if (mapLayerSelection.getRecorderType() != null && !mapLayerSelection.getRecorderType().equals("Default")) {
                AssetListItemFactory.addWebViewField(
                        Platform.getInstance().getStringById(StringResources.recorderFieldLabel),
                        mapLayerSelection.getMapLayer().getId() + "|" + feature.getDescription(),
                        customFieldPages, customFieldsMap
                );
            }

            List<CustomFieldData> customFields = getInstance().buildCustomFields(feature.getProperties(), attributeDefinitions);
            customFieldPages.addAll( AssetListItemFactory.getSinglePage(customFields));
            // Keys are column names, so a repeated column keeps only its last field data.
            for (CustomFieldData customFieldData : customFields) {
                customFieldsMap.put(customFieldData.getAttributeDefinition().getColumnName(), customFieldData);
            }

            // The detail is marked COMPLETE, and the id is passed both as received and boxed as a
            // Long.
            return  new FeatureDetail(feature.getFeatureInfo(),
                                      feature.getGeometry(),
                                      feature.getId(),
                                      Long.valueOf(feature.getId()),
                                      displayValue,
                                      customFieldPages,
                                      customFieldsMap,
                                      null,
                                      null,
                                      null,
                                      false,
                                      BaseDomainItem.Status.COMPLETE);
    }

    /**
     * Looks up the online GIS feature referenced by a child domain item.
     * @param childDomainItem
     * @param moduleId
     * @return the matching feature, or null
     */
    public FeatureListItem getFeatureForChildDomainItem(DomainItem childDomainItem, long moduleId) {
        // Only online layers are queried. An offline layer or an unknown layer URL is logged and
        // gives null.
        AppLog.logInfo("Get Feature for childDomainItem: " + childDomainItem );

        MapLayer mapLayer = MapLayer.findByUrl(childDomainItem.getLayerUrl(), moduleId);

        if (mapLayer != null) {
            MapLayerSelection mapLayerSelection = MapLayerSelection.findByMapLayerIdAndModuleId(mapLayer.getId(), moduleId );
            mapLayerSelection.setMapLayer(mapLayer);

            if(mapLayer.isOnline() ) {
                Set<FeatureQueryItem> featureQueryItems = new HashSet<>();
                // The server id is the last path segment of the feature URL, so a URL ending in
                // "/FeatureServer/3/125" yields "125".
                String layerServerId = childDomainItem.getFeatureUrl().substring(childDomainItem.getFeatureUrl().lastIndexOf("/") + 1);
                List<String> ids = new ArrayList<>();
                ids.add(layerServerId);
                SpatialReference outSr = null;
                if(childDomainItem.getGeometry() != null) {
                    // Results come back in the item geometry's spatial reference when there is
                    // one; otherwise outSr stays null and the server's default applies.
                    outSr = childDomainItem.getGeometry().getSpatialReference();
                }

                String autoUidFieldName = null;
                String autoUidValue = null;
                if (childDomainItem.getAttributes() != null) {
                    // UID values are read from the nested map stored under the key "attributes",
                    // not from the top level.
                    Map<String, Object> attributes = (Map<String, Object>) childDomainItem.getAttributes().get("attributes");
                    if(attributes != null) {
                        Pair<String, String> autoUidPair = getUidPair(childDomainItem.getFeatureUrl(), attributes);
                        autoUidFieldName = autoUidPair.a;
                        autoUidValue = autoUidPair.b;
                    }
                }
                Object query = buildQueryForIds(ids, autoUidFieldName, autoUidValue, outSr);

                featureQueryItems.add(getInstance().executeQuery(mapLayerSelection, query, outSr));

                // Starts from SUCCESS and blocks for up to timeoutMillis while the query items
                // report back; any other final status counts as a failed request.
                EsriErrorStatus waitResult = new CallbackAggregator<EsriErrorStatus>((Set) featureQueryItems, new EsriErrorStatus(WebServiceException.ErrorStatus.SUCCESS)).waitForResult(timeoutMillis, null);
                if (WebServiceException.ErrorStatus.SUCCESS == waitResult.getStatus()) {

                    Map<String, FeatureListItem> features = new LinkedHashMap<>();

                    for (FeatureQueryItem queryItems : featureQueryItems) {
                        features.putAll(getInstance().fetchFeatureItems(queryItems));
                    }

                    if(features.isEmpty() ) {
                        AppLog.logError("-- Querying featureItem for online GIS feature, no matching feature.");
                    } else {
                        // LinkedHashMap keeps arrival order, so this is the first feature returned
                        // when several match.
                        return features.values().iterator().next();
                    }
                } else {
                    AppLog.logError("-- Querying featureItem for online GIS feature, request failed.");
                }
            } else {
                AppLog.logError("-- Querying featureItem failed for childDomainItem: " + childDomainItem);
            }
        } else {
            AppLog.logError("-- Querying featureItem failed for childDomainItem: " + childDomainItem);
        }


        return null;
    }

    /**
     * Returns the geometry of one feature on a layer of the current module. Online layers are
     * queried with no output reference. Offline layers are read from the local geodatabase.
     */
    public MapGeometry lookupFeatureGeometry(String layerUrl, String featureId, Map<String, Object> attributes) {
        MapLayer mapLayer = MapLayer.findByUrl(layerUrl, State.getSession().getCurrentModuleId());

        if (mapLayer != null) {
            MapLayerSelection mapLayerSelection = MapLayerSelection.findByMapLayerIdAndModuleId(mapLayer.getId(), State.getSession().getCurrentModuleId());
            mapLayerSelection.setMapLayer(mapLayer);

            if (mapLayer.isOnline()) {
                Set<FeatureQueryItem> featureQueryItems = new HashSet<>();
                List<String> ids = new ArrayList<>();
                ids.add(featureId);

                String autoUidFieldName = null;
                String autoUidValue = null;
                if (attributes != null) {
                    Pair<String, String> autoUidPair = getUidPair(layerUrl, attributes);
                    autoUidFieldName = autoUidPair.a;
                    autoUidValue = autoUidPair.b;
                }
                // With no attributes the lookup always goes by id list, since both UID parts stay
                // null.
                Object query = buildQueryForIds(ids, autoUidFieldName, autoUidValue, null);

                featureQueryItems.add(getInstance().executeQuery(mapLayerSelection, query, null));

                EsriErrorStatus waitResult = new CallbackAggregator<EsriErrorStatus>((Set) featureQueryItems, new EsriErrorStatus(WebServiceException.ErrorStatus.SUCCESS)).waitForResult(timeoutMillis, null);
                if (WebServiceException.ErrorStatus.SUCCESS == waitResult.getStatus()) {
                    Map<String, FeatureListItem> features = new LinkedHashMap<>();

                    for (FeatureQueryItem queryItems : featureQueryItems) {
                        features.putAll(getInstance().fetchFeatureItems(queryItems));
                    }

                    if (!features.isEmpty()) {
                        FeatureListItem featureListItem = features.values().iterator().next();
                        AppLog.logInfo("-- Getting geometry successful for online GIS feature.");
                        return featureListItem.getGeometry();
                    }
                    AppLog.logError("-- Getting geometry for online GIS feature, no matching feature.");
                    return null;
                }
                AppLog.logError("-- Getting geometry for online GIS feature, request failed.");
                return null;
            }

            // Each holder cached for the service URL is tried in turn. An exception, such as a
            // non-numeric id in parseLong, is logged and the next holder is tried, while the first
            // holder that completes decides the result.
            for (GeodatabaseHolder holder : GeodatabaseCache.getInstance().getTables(mapLayer.getServiceUrl())) {
                TableLayerBase tableLayer = holder.getTableByServiceLayerId(mapLayer.getLayerIndex().intValue());
                try {
                    // A null id ends the search at the first holder without trying the others.
                    if (featureId != null) {
                        Pair<String, String> autoUidPair = getUidPair(layerUrl, attributes);
                        String autoUidFieldName = autoUidPair.a;
                        String autoUidValue = autoUidPair.b;
                        Object feature = tableLayer.queryFeature(Long.parseLong(featureId), autoUidFieldName, autoUidValue);
                        return getFeatureGeometry((FEATURE) feature, getFeatureSpatialReference((FEATURE) feature));
                    }
                    AppLog.logError("-- Getting geometry for offline GIS feature failed to get feature id.");
                    return null;
                } catch (Exception ex) {
                    AppLog.logFatalWithException("-- Getting geometry for offline GIS feature error: " + layerUrl, ex);
                }
            }
            AppLog.logFatal("-- Getting geometry for offline GIS did not find feature: " + layerUrl);
        }
        return null;
    }

    /**
     * Resolves an asset summary to a detail in one of three ways. A known map layer is queried
     * online or read offline. An unknown layer may instead match a domain item or a replica item.
     * When nothing matches the result is null.
     */
    public FeatureDetail createAssetFeatureDetail(AssetSummary summary, long moduleId) {
        AppLog.logInfo("Creating feature detail for assetSummary: " + summary );

        MapLayer mapLayer = MapLayer.findByUrl(summary.getLayerUrl(), moduleId);
        FeatureDetail featureDetail = null;

        if (mapLayer != null) {
            MapLayerSelection mapLayerSelection = MapLayerSelection.findByMapLayerIdAndModuleId(mapLayer.getId(), moduleId );

            mapLayerSelection.setMapLayer(mapLayer);

            if(mapLayer.isOnline()) {
                Set<FeatureQueryItem> featureQueryItems = new HashSet<>();
                List<String> ids = new ArrayList<>();
                ids.add(summary.getId());
                SpatialReference outSr = null;
                if(summary.getGeometry() != null) {
                    outSr = summary.getGeometry().getSpatialReference();
                }

                // The UID pair is read from the summary's own URL and attributes, while the layer
                // itself was found by its layer URL.
                Pair<String, String> autoUidPair = getUidPair(summary.getUrl(), summary.getAttributes());
                String autoUidFieldName = autoUidPair.a;
                String autoUidValue = autoUidPair.b;

                Object query = buildQueryForIds(ids, autoUidFieldName, autoUidValue, outSr);

                featureQueryItems.add(getInstance().executeQuery( mapLayerSelection, query, outSr));

                EsriErrorStatus waitResult = new CallbackAggregator<EsriErrorStatus>((Set) featureQueryItems, new EsriErrorStatus(WebServiceException.ErrorStatus.SUCCESS)).waitForResult(timeoutMillis, null);
                if (WebServiceException.ErrorStatus.SUCCESS == waitResult.getStatus()) {
                    Map<String, FeatureListItem> features = new LinkedHashMap<>();

                    for (FeatureQueryItem queryItems : featureQueryItems) {
                        features.putAll(getInstance().fetchFeatureItems(queryItems));
                    }

                    if(features.isEmpty()) {
                        AppLog.logError("-- Creating feature detail for online GIS feature, no matching feature.");
                    } else {
                        FeatureListItem featureListItem = features.values().iterator().next();
                        AppLog.logInfo("-- Creating feature detail successful for online GIS feature.");
                        // The detail is built from the result's own selection, not the local
                        // mapLayerSelection.
                        return getInstance().buildFeatureDetail(featureListItem.getFeatureInfo().getMapLayerSelection(), featureListItem);
                    }
                } else {
                    AppLog.logError("-- Creating feature detail for online GIS feature, request failed.");
                }
            } else {
                // Offline results go through featureDetail, so a null from the offline path also
                // ends as null.
                featureDetail = createOfflineFeatureDetail( summary ,  mapLayerSelection);
            }
        } else {
            AppLog.logInfo("-- Creating feature detail for non GIS item: " + summary );

            final String layerUrl = summary.getLayerUrl();
            final String id = summary.getId();

            String domainItemBaseUrl = DomainItem.getBaseUrl();

            // A layer URL that is a prefix of the domain item base URL is treated as the domain
            // item endpoint. There the id must parse as a long and is matched on server id.
            if(domainItemBaseUrl.startsWith(layerUrl)) {
                AppLog.logInfo("---- Might be a domain item...");
                //good chance it's a domain item
                final DomainItem item = DomainItem.findByServerId(Long.valueOf(id));
                if(item != null) {
                    AppLog.logInfo("-- Creating feature detail for domain item successful: " + item );
                    return AssetListItemFactory.buildDomainItemDetail(item, State.getSession().getCurrentModuleId());
                }
            } else {

                // Otherwise the id is matched on related id, and a replica item with the summary
                // URL is tried next.
                DomainItem domainItem = DomainItem.findByRelatedId(id, layerUrl);
                if(domainItem != null) {
                    AppLog.logInfo("-- Create feature detail found by baseUrl / relatedId (probably Telog Site or Child Work Order?): " + domainItem);
                    return AssetListItemFactory.buildDomainItemDetail(domainItem, State.getSession().getCurrentModuleId());
                }

                try {
                    ReplicaItem replicaItem =ReplicaItem.findByUrl(summary.getUrl());
                    if (replicaItem != null) {
                        AppLog.logInfo("-- Create feature detail found ReplicaItem: " + replicaItem);
                        return new ReplicaDetail(replicaItem, summary.getGeometry());
                    }
                } catch (Exception e) {
                    AppLog.logFatal("Unable to find replica item with url " + layerUrl + "---exception--- " + e);
                }
            }

            AppLog.logError("-- Create Feature Detail failed to create feature detail for asset summary: " + summary);
        }

        return featureDetail;
    }

    /**
     * Searches each geodatabase holder cached for the summary's service URL for the feature and
     * builds its detail. A missing feature or an exception moves on to the next holder. A null
     * summary id stops the search with null at the first holder.
     */
    private FeatureDetail createOfflineFeatureDetail( AssetSummary featureSummary,
                                                         MapLayerSelection mapLayerSelection ) {

        for(GeodatabaseHolder holder : GeodatabaseCache.getInstance().getTables(featureSummary.getServiceUrl())) {
            int layerId = mapLayerSelection.getMapLayer().getLayerIndex();

            TableLayerBase tableLayer = holder.getTableByServiceLayerId(layerId);
            String displayName = tableLayer.getServiceLayerName();
            Geometry.Type type = tableLayer.getGeometryType();


            // FeatureInfo is built again for each holder because the table and its display field
            // can differ between holders.
            FeatureInfo featureInfo = new FeatureInfo(mapLayerSelection,
                                                      false,
                                                      displayName,
                                                      tableLayer.getDisplayFieldName(),
                                                      type,
                                                      null,
                                                      false,
                                                      new HashSet<>(),
                                                      null);

            try {
                String objectId = featureSummary.getId();

                if (objectId != null) {
                    // A pair parsed from the summary URL takes precedence. The attribute-based
                    // pair is used only when parsing gives null.
                    Pair autoUidPair = ScriptCallback.parseFirstQueryParam(featureSummary.getUrl());
                    if(autoUidPair == null) {
                        autoUidPair = getUidPair(featureSummary.getUrl(), featureSummary.getAttributes());
                    }

                    String autoUidFieldName = (String) autoUidPair.a;
                    String autoUidValue = (String) autoUidPair.b;

                    long id = Long.parseLong(objectId);
                    Object feature = tableLayer.queryFeature(id, autoUidFieldName, autoUidValue);
                    if (feature != null) {

                        // The table's spatial reference is used for the geometry, not one stored
                        // on the feature.
                        MapGeometry mapGeometry = getFeatureGeometry((FEATURE) feature, tableLayer.getSpatialReference());
                        Map<String, Object> attributes = getFeatureAttributes((FEATURE) feature);

                        if (attributes == null) {
                            AppLog.logFatal("No graphic attributes found from local geodatabase query retrieving attributes for layer with URL '" + featureSummary.getLayerUrl() + "'");
                            attributes = new HashMap<>();
                        }

                        List<FieldDefinitionData> fieldDefinitions = FormDefinitionStore.fieldDefinitionsByUrl.get(featureSummary.getLayerUrl());
                        List<AttributeDefinition> attributeDefinitions = getInstance().buildAttributeDefinitions(fieldDefinitions);
                        List<CustomFieldData> customFields = getInstance().buildCustomFields(attributes, attributeDefinitions);

                        List<CustomFieldPage> customFieldPages = AssetListItemFactory.getSinglePage(customFields);

                        Map<String, CustomFieldData> customFieldsMap = new HashMap<>();
                        for (CustomFieldData customFieldData : customFields) {
                            customFieldsMap.put(customFieldData.getAttributeDefinition().getColumnName(), customFieldData);
                        }

                        // Overwrites the summary's attributes with the converted field values, so
                        // callers see them afterwards.
                        setAttributesFromFields(featureSummary, customFields);
                        AppLog.logError("-- Creating feature detail for offline GIS feature successful.");

                        return new FeatureDetail(featureInfo, mapGeometry, id, featureSummary.getDisplayName(), customFieldPages, customFieldsMap);

                    }
                } else {
                    AppLog.logError("-- Creating feature detail for offline GIS feature failed to get feature id.");
                    return null;
                }
            } catch (Exception ex) {
                AppLog.logFatalWithException("-- Creating feature detail for offline GIS feature error: " + featureSummary, ex);
            }
        }

        AppLog.logFatal("-- Creating feature detail for offline GIS did not find feature: " + featureSummary);

        return null;
    }

    /**
     * Replaces the summary's attribute map with converted values keyed by column name. Attributes
     * that have no field definition are dropped.
     */
    private static void setAttributesFromFields(AssetSummary assetSummary, List<CustomFieldData> fields) {
        Map<String, Object> attributes = new HashMap<>();

        for (CustomFieldData fieldData : fields) {
            attributes.put(fieldData.getAttributeDefinition().getColumnName(), fieldData.getValue());
        }

        assetSummary.setAttributes(attributes);
    }

    public abstract Map<String, Object>getFeatureAttributes(FEATURE feature);

    /**
     * Appends one detail per feature result to the caller's list and returns that same list.
     * Attribute definitions are built once per call, and results that fail isFeatureResult are
     * skipped.
     */
    public List<FeatureDetail> appendFeatureDetails(List<FeatureDetail> details, FeatureInfo featureInfo, RESULT results, SpatialReference spatialReference) {
        // The display name is used as the attribute key for each feature's display value.
        String displayField = featureInfo.getDisplayName();
        String layerUrl = featureInfo.getMapLayer().getLayerUrl();
        List<FieldDefinitionData> fieldDefinitions = FormDefinitionStore.fieldDefinitionsByUrl.get(layerUrl);
        List<AttributeDefinition> attributeDefinitions = getInstance().buildAttributeDefinitions(fieldDefinitions);
        Iterator iterator = getInstance().iterateResults(results);
        while (iterator.hasNext()) {
            Object result = iterator.next();
            if (!getInstance().isFeatureResult(result)) {
                AppLog.logError("Ignoring unexpected feature result type " + (result == null ? "null" : result.getClass().getName()) + " from local database query");
                continue;
            }
            long objectId = getObjectId((FEATURE) result);
            MapGeometry mapGeometry = getFeatureGeometry((FEATURE) result,
                    getFeatureSpatialReference((FEATURE) result) != null ? getFeatureSpatialReference((FEATURE) result) : spatialReference);
            Map<String, Object> attributes = getFeatureAttributes((FEATURE) result);
            if (attributes == null) {
                AppLog.logFatal("No graphic attributes found from local geodatabase query retrieving attributes for layer");
                attributes = new HashMap<>();
            }
            // String.valueOf turns a missing attribute into the text "null"; Calendar values are
            // replaced by formatted date and time.
            String displayValue = String.valueOf(attributes.get(displayField));
            if (attributes.get(displayField) instanceof Calendar) {
                Date time = ((Calendar) attributes.get(displayField)).getTime();
                displayValue = DateTimeUtils.getInstance().formatDateAndTime(time);
            }
            List<CustomFieldPage> customFieldPages = new ArrayList<>();
            Map<String, CustomFieldData> customFieldsMap = new HashMap<>();
            MapLayerSelection mapLayerSelection = featureInfo.getMapLayerSelection();
            if (mapLayerSelection.getRecorderType() != null && !mapLayerSelection.getRecorderType().equals("Default")) {
                AssetListItemFactory.addWebViewField(
                        Platform.getInstance().getStringById(StringResources.recorderFieldLabel),
                        mapLayerSelection.getMapLayer().getId() + "|" + displayValue,
                        customFieldPages, customFieldsMap);
            }
            List<CustomFieldData> customFields = buildCustomFields(attributes, attributeDefinitions);
            customFieldPages.addAll(AssetListItemFactory.getSinglePage(customFields));
            for (CustomFieldData customFieldData : customFields) {
                customFieldsMap.put(customFieldData.getAttributeDefinition().getColumnName(), customFieldData);
            }
            details.add(new FeatureDetail(featureInfo, mapGeometry, objectId, Long.valueOf(objectId), displayValue,
                    customFieldPages, customFieldsMap, null, null, null, false, BaseDomainItem.Status.COMPLETE));
        }
        return details;
    }

    /**
     * @return an attribute value as text, a Calendar as date and time; null for a null value
     */
    public String formatAttributeValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Calendar) {
            return DateTimeUtils.getInstance().formatDateAndTime(((Calendar) value).getTime());
        }
        return String.valueOf(value);
    }

    /**
     * Replaces the implementation used by every caller of getInstance.
     */
    public static void setInstance(GisFeatureLookup instance) {
        GisFeatureLookup.instance = instance;
    }

    public abstract FeatureQueryItem executeQuery(MapLayerSelection mapLayerSelection, Object query, SpatialReference outSr);

    protected abstract FeatureQueryItem<RESULT> runQuery(MapLayerSelection mapLayerSelection, QUERY query, SpatialReference outSp, TableLayerBase optionalTableLayer);

    protected abstract FeatureQueryItem executeQueryWithValues(MapLayerSelection mapLayerSelection, Object autoGuidField, Object autoGuidValue, SpatialReference outSr);


    /**
     * Never returns null; when no pair is found both parts are null, which makes buildQueryForIds
     * fall back to an id list. The casts throw if the pair holds non-String values.
     */
    public Pair<String, String> getUidPair(String url, Map<String, Object> attributes) {
        Pair<String, String> ret;
        Pair autoUidPair = CommonUtil.buildAssetTypePair( url, attributes);
        if(autoUidPair == null) {
            AppLog.logDebug("Uid field name or value not found in attributes");
            ret = new Pair<>(null, null);
        } else {
            ret = new Pair<>((String) autoUidPair.a, (String) autoUidPair.b);
        }
        return ret;
    }

    public abstract boolean geometryIntersects(MapGeometry mapGeometry, MapGeometry refGeometry);
    public abstract boolean geometryContains(MapGeometry mapGeometry, MapGeometry refGeometry);

    /**
     * Sorts items by ascending distance, with ties broken by display name through
     * compareIgnoreCaseNullSafe.
     */
    public static abstract class DistanceComparator<K extends FeatureListItem> implements java.util.Comparator<K> {


        @Override
        public int compare(K lhs, K rhs) {

            double lhs_dist = getDistance(lhs);
            double rhs_dist = getDistance(rhs);

            // A NaN distance fails both tests, so it is ordered by name alone against any other
            // item.
            if(lhs_dist > rhs_dist) {
                return 1;
            } else if(lhs_dist < rhs_dist) {
                return -1;
            }

            return TextUtils2.compareIgnoreCaseNullSafe(lhs.getDisplayName(), rhs.getDisplayName());
        }

        protected abstract double getDistance( K rec );
    }

    /**
     * Converts a query result into list items keyed by item key, in iteration order. A count of
     * zero returns an empty map without iterating.
     */
    public Map<String, FeatureListItem> buildFeatureItems(FeatureQueryItem<RESULT> featureQueryItems) {
        RESULT result = featureQueryItems.getFeatureResult();
        long count = getInstance().countResults(result);
        if (count == 0L) {
            return new LinkedHashMap<>();
        }
        FeatureInfo featureInfo = featureQueryItems.getFeatureInfo();
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Found " + count + " local feature(s) of type " + featureInfo);
        }
        // The explicit type arguments bind the instance to this class's parameters so the typed
        // getKeyField overload applies.
        String keyField = GisFeatureLookup.<RESULT, FEATURE, QUERY>getInstance().getKeyField(featureQueryItems);
        Map<String, FeatureListItem> features = new LinkedHashMap<>();
        try {
            Iterator iterator = getInstance().iterateResults(result);
            while (iterator.hasNext()) {
                Object feature = iterator.next();
                if (!getInstance().isFeatureResult(feature)) {
                    AppLog.logError("Ignoring unexpected feature result type " + (feature == null ? "null" : feature.getClass().getName()) + " from local database query");
                    continue;
                }
                long objectId = getInstance().getObjectId(feature);
                SpatialReference spatialReference = getInstance().getFeatureSpatialReference(feature);
                // A feature without its own spatial reference takes the one carried by the query
                // item.
                if (spatialReference == null) {
                    spatialReference = featureQueryItems.getSpatialReference();
                }
                MapGeometry mapGeometry = getInstance().getFeatureGeometry(feature, spatialReference);
                Map attributes = getInstance().getFeatureAttributes(feature);
                if (attributes == null) {
                    AppLog.logFatal("No graphic attributes found from local geodatabase query retrieving attributes for layer ");
                    attributes = new HashMap<>();
                }
                String displayValue = String.valueOf(attributes.get(keyField));
                if (attributes.get(keyField) instanceof Calendar) {
                    Date time = ((Calendar) attributes.get(keyField)).getTime();
                    displayValue = DateTimeUtils.getInstance().formatDateAndTime(time);
                }
                FeatureListItem featureListItem = new FeatureListItem(featureInfo, mapGeometry, objectId, displayValue, attributes, Long.valueOf(objectId), feature);
                // A repeated key replaces the earlier item, but LinkedHashMap keeps that key's
                // first position.
                features.put(featureListItem.getKey(), featureListItem);
            }
        } catch (NullPointerException e) {
            AppLog.logErrorWithException("Error iterating over search results", e);
        }
        return features;
    }

    /**
     * Overridable entry point used by the online lookups; here it only delegates to
     * buildFeatureItems.
     */
    public Map<String, FeatureListItem> fetchFeatureItems(FeatureQueryItem featureQueryItems) {
        return buildFeatureItems(featureQueryItems);
    }

    protected abstract String getKeyField(FeatureQueryItem<RESULT> featureQueryItems);

    protected abstract long countResults( RESULT result);

    public abstract BasemapDefinitionData getBasemapDefinition(String basemapUrl);

    /**
     * Parses layer definition JSON with the shared mapper. An IOException is logged and gives
     * null.
     */
    public static FeatureLayerDefinitionJson parseLayerDefinition(String queryResult) {
        FeatureLayerDefinitionJson ret = null;

        try {
            ret = JsonMapper.getMapper().readValue(queryResult, FeatureLayerDefinitionJson.class);
        } catch (IOException e) {
            AppLog.logFatalWithException("Failed to parse layer definition: " + e.getMessage(), e);
        }

        return ret;
    }

    /**
     * Returns null when the layer or its definition is missing, otherwise the stored drawing info
     * text.
     */
    public static String getDrawingInfo(WebMapLayer webMapLayer) {
        if(webMapLayer == null || webMapLayer.getLayerDefinition() == null) {
            return null;
        }

        return webMapLayer.getLayerDefinition().getDrawingInfoString();
    }

    /**
     * Unlike formatAttributeValue, this returns the four-letter text "null" for a null value.
     */
    public String toStringOrNull(Object o) {
        return o == null ? "null" : o.toString();
    }

    /**
     * Maps the Esri geometry type names by exact, case-sensitive match. An empty input gives null
     * silently, and an unknown name gives null with a fatal log.
     */
    public static Geometry.Type parseEsriGeometryType(String geometryTypeString) {

        Geometry.Type geometryType = null;

        if (StringUtils2.isEmpty(geometryTypeString)) {

        } else if ("esriGeometryPoint".equals(geometryTypeString)) {
            geometryType = Geometry.Type.Point;
        } else if ("esriGeometryMultipoint".equals(geometryTypeString)) {
            geometryType = Geometry.Type.MultiPoint;
        } else if ("esriGeometryLine".equals(geometryTypeString)) {
            geometryType = Geometry.Type.Line;
        } else if ("esriGeometryPolyline".equals(geometryTypeString)) {
            geometryType = Geometry.Type.Polyline;
        } else if ("esriGeometryPolygon".equals(geometryTypeString)) {
            geometryType = Geometry.Type.Polygon;
        } else if ("esriGeometryEnvelope".equals(geometryTypeString)) {
            geometryType = Geometry.Type.Envelope;
        } else {
            AppLog.logFatal("Unknown ESRI geometry type '" + geometryTypeString + "'");
        }

        return geometryType;
    }

    /**
     * Returns an absolute featureServiceUri unchanged. A relative one requires serverUri and
     * resolves against it; a malformed string in either throws URISyntaxException.
     */
    public static String resolveUri(String serverUri, String featureServiceUri) throws URISyntaxException {
        URI resolvedUri;

        URI searchUri = new URI(featureServiceUri);
        if(!searchUri.isAbsolute()) {
            if(serverUri == null) {
                throw new IllegalArgumentException("ServerUriString must be provided if featureServiceUri is not absolute: " + featureServiceUri);
            }

            URI serverUriUri = new URI(serverUri);
            // serverUri is cut at the last occurrence of its own path, keeping scheme, host and
            // port. featureServiceUri then resolves against that bare base, so serverUri's path
            // plays no part.
            String baseStr = serverUri.substring(0, serverUri.lastIndexOf(serverUriUri.getPath()));
            URI base = new URI(baseStr);
            // For example, a server URI whose path is "/app/api" is cut to scheme, host and port,
            // and "/svc/0" then resolves to that host followed by "/svc/0".
            resolvedUri = base.resolve(searchUri);
        }
        else {
            resolvedUri = searchUri;
        }

        return resolvedUri.toString();
    }

    /**
     * Filter applied to every iterated item before it is cast to FEATURE; items that fail it are
     * logged and skipped.
     */
    protected abstract boolean isFeatureResult(Object feature);
}
