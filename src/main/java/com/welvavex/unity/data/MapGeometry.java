/*
 * Wraps a geometry-engine Geometry with its SpatialReference and converts it to and from the
 * string "<wkid>;<WKT>", which Jackson uses through the nested serializer and deserializer.
 * Instances are built through a static MapGeometryFactory. It must be installed with setFactory
 * before create, fromPosition or fromString runs, and before toPointGeometry runs on a non-point;
 * otherwise they throw NullPointerException. Subclasses supply getTypeName, and equality and
 * hashing use both the geometry and the spatial reference.
 */
package com.welvavex.unity.data;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.GeometryEngine;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import text.StringUtils2;

import java.io.IOException;
import java.io.Serializable;

@JsonDeserialize(using = MapGeometry.MapGeometryDeserializer.class)
@JsonSerialize(using = MapGeometry.MapGeometrySerializer.class)
public abstract class MapGeometry implements Serializable {

    /**
     * Factory interface for creating MapGeometry objects.
     */
    public interface MapGeometryFactory {
        /**
         * Lets the platform-specific subclass decide which concrete MapGeometry is built.
         */
        MapGeometry create(Geometry geometry, SpatialReference spatialReference);
        MapGeometry createFromPosition(BasePositionMetaData pos);
    }

    /**
     * Passed as the second argument of GeometryEngine.geometryToWkt in toSerializedString.
     */
    private int getPrecision() {
        return 64;
    }

    /**
     * Treats these three ids as the same projection, so toSerializedString writes all of them as
     * 3857.
     */
    private boolean isWebMercator() {
        int wkid = spatialReference.getID();
        return (wkid == 3857 || wkid == 102100 || wkid == 102113);
    }

    /**
     * Static and shared by the whole process; null until setFactory is called.
     */
    private static MapGeometryFactory factory;

    public static class MapGeometryDeserializer extends JsonDeserializer<MapGeometry> {
        @Override
        public MapGeometry deserialize(JsonParser p, DeserializationContext ctx) throws IOException, JsonProcessingException {
            // Parses the current token's text; invalid strings are logged and give null rather
            // than an exception.
            return MapGeometry.fromString(p.getText());
        }
        @Override
        public Object deserializeWithType(JsonParser p, DeserializationContext ctx, TypeDeserializer typeDeserializer) throws IOException {
            return super.deserializeWithType(p,ctx,typeDeserializer);
        }
    }

    public static class MapGeometrySerializer extends JsonSerializer<MapGeometry> {
        @Override
        public void serialize(MapGeometry value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            if (value != null) {
                // Writes the geometry as a single JSON string, the same format fromString reads
                // back.
                gen.writeString(value.toSerializedString());
            }
            else {
                gen.writeNull();
            }
        }

        @Override
        public void serializeWithType(MapGeometry value, JsonGenerator gen,
                                      SerializerProvider serializers, TypeSerializer typeSer) throws IOException, JsonProcessingException {
            // Wraps the scalar string with type information declared as MapGeometry, so
            // polymorphic typing reads back through this class's deserializer.
            typeSer.writeTypePrefixForScalar(value,gen,MapGeometry.class);
            serialize(value,gen,serializers);
            typeSer.writeTypeSuffixForScalar(value,gen);
        }
    }

    private static final long serialVersionUID = -1873282826215970052L;

    private final Geometry geometry;

    private final SpatialReference spatialReference;

    /**
     * Both arguments are required; a null throws IllegalArgumentException.
     */
    public MapGeometry(Geometry geometry, SpatialReference spatialReference) {
        if (geometry == null) {
            throw new IllegalArgumentException("geometry may not be null");
        }
        if (spatialReference == null) {
            throw new IllegalArgumentException("spatialReference may not be null");
        }
        this.geometry = geometry;
        this.spatialReference = spatialReference;
    }

    public abstract String getTypeName();

    public static MapGeometry create(Geometry geometry, SpatialReference spatialReference) {
        return factory.create(geometry,spatialReference);
    }

    public static MapGeometry fromPosition(BasePositionMetaData pos) {
        return factory.createFromPosition(pos);
    }

    /**
     * Null or empty input gives null. "4326;POINT (1 2)" splits into wkid 4326 and WKT "POINT (1
     * 2)", which is parsed and built through the factory.
     */
    public static MapGeometry fromString(String str) {
        if(StringUtils2.isEmpty(str)) {
            return null;
        }
        try
        {
            // Splits at the first semicolon; everything after it is taken as WKT.
            int i = str.indexOf(';');
            if (i < 0)
                throw new IllegalArgumentException("No semicolon found in '" + str + "'");
            String s = str.substring(0, i);
            int spatialReferenceId;
            try
            {
                spatialReferenceId = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Spatial reference '" + s + "' is not a number in '" + str + "'");
            }
            SpatialReference spatialReference = SpatialReference.create(spatialReferenceId);
            String wkt = str.substring(i + 1);
            // Import flags 0 and type Unknown let the WKT text decide the geometry type.
            Geometry g = GeometryEngine.geometryFromWkt(wkt, 0, Geometry.Type.Unknown);
            if (g == null)
                throw new IllegalArgumentException("Null geometry returned from WKT string '" + wkt + "' in '" + str + "'");
            return create(g, spatialReference);

        } catch (IllegalArgumentException e) {
            // Every IllegalArgumentException from the steps above is logged and turned into a null
            // return, so callers must handle null.
            AppLog.logFatal("Geometry string '" + str + "' is not valid: " + e.getMessage());
        }
        return null;
    }

    public static void setFactory(MapGeometryFactory mapGeometryFactory) {
        factory = mapGeometryFactory;
    }

    /**
     * A point stored with wkid 102100 is written as "3857;..." and so comes back from fromString
     * with spatial reference 3857.
     */
    public String toSerializedString() {
        // The returned serialized string has the following format:
        // <spatialReference wkId>;<wkt string>
        // Web mercator is always stored as 3857, since 102100 and 102113
        // are equivalent ids
        String s = (isWebMercator() ? "3857" : spatialReference.getID()) + ";";

        s += GeometryEngine.geometryToWkt(geometry, getPrecision());
        return s;
    }

    /**
     * Points are returned as they are; other geometries give the centre of their bounding
     * envelope: one with envelope (0,0) to (4,2) gives (2,1).
     */
    public Point toPoint() {
        if (geometry instanceof Point) {
            return (Point) geometry;
        } else {
            Envelope env = new Envelope();
            geometry.queryEnvelope(env);
            return env.getCenter();
        }
    }

    /**
     * A point returns this same instance; other geometries get a new point built through the
     * factory with the same spatial reference.
     */
    public MapGeometry toPointGeometry() {
        if (geometry instanceof Point) {
            return this;
        } else {
            return create(toPoint(), spatialReference);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapGeometry)) return false;

        MapGeometry that = (MapGeometry) o;
        // Relies on Geometry.equals and SpatialReference.equals, and hashCode combines the same
        // two fields so equal objects hash alike.
        if (!geometry.equals(that.geometry)) return false;
        if (!spatialReference.equals(that.spatialReference)) return false;

        return true;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public int hashCode() {
        int result = geometry.hashCode();
        result = 31 * result + spatialReference.hashCode();
        return result;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * Compares only the ids from getID(), unlike equals, which compares the whole SpatialReference
     * objects. A null argument gives false.
     */
    public boolean hasSpatialReference(SpatialReference sr){
        if(sr == null){
            return false;
        }
        return this.spatialReference.getID() == sr.getID();
    }

    @Override
    public String toString() {
        String s;
        // An empty geometry prints just "empty", without the spatial reference suffix.
        if (geometry.isEmpty()) {
            return "empty";
        } else if (geometry instanceof Point) {
            Point p = (Point)geometry;
            s = "[" + p.getX() + ", " + p.getY() + "]";
        } else if (geometry instanceof Line) {
            Line l = (Line)geometry;
            s = "Line [" + l.getStartX() + ", " + l.getStartY() + "] to [" + l.getEndX() + ", " + l.getEndY() + "]";

        } else if (geometry instanceof Envelope) {
            Envelope e = (Envelope)geometry;
            s = "Envelope [" + e.getXMin() + ", " + e.getYMin() + "] to [" + e.getXMax() + ", " + e.getYMax() + "]";
        } else {
            // Types other than point, line and envelope print only their type name.
            s = String.valueOf(geometry.getType());
        }
        return s + " (spatial reference " + spatialReference.getID() + ")";
    }
}
