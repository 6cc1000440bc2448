/*
 * Holds one recorded position and its GNSS quality, height, tilt and tolerance details, with x and
 * y as the working coordinate and rawX and rawY as the coordinate first captured. An instance is
 * filled by one of the init methods, by typed setters, by Jackson from JSON, or by field name
 * through set; set and getValue use the same plain strings, so values can be written out and read
 * back. getDisplayValue formats the same fields for showing, using the default locale. Setting an
 * RTK-class fix type together with a workspace runs applyTransformation, which rebuilds x and y
 * from rawX and rawY through a cached datum or hands off to applyExternalTransformation.
 * toMapGeometry and toJson turn the record back into a geometry or JSON text.
 */
package com.welvavex.common.model.location;

import android.util.Log;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.Segment;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.Platform;
import com.welvavex.common.proj4.Coordinate3D;
import com.welvavex.common.proj4.Datum;
import com.welvavex.common.proj4.DatumTransform;
import com.welvavex.common.proj4.TransformException;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.location.LocationFormatter;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * When Jackson reads JSON into this class, properties with no matching field are skipped rather
 * than failing, so JSON with extra keys still maps onto the known fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BasePositionMetaData implements Serializable
{
    /**
     * Java serialization compares this value when reading a stream, so changing it makes
     * previously serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 4038980006092335179L;
    protected static final long MAX_SANE_TIME_MILLIS = 7258118400000L;

    /**
     * Candidate values for the source field. The two init methods store SOURCE_ANDROID_DIGITIZED
     * and SOURCE_ANDROID_GEOMETRY; set, setSource and JSON accept any string, so no value here is
     * enforced.
     */
    public static final String SOURCE_ANDROID_CORE_LOCATION = "Android_Location_API";
    private static final String SOURCE_ANDROID_GEOMETRY = "Android_Geometry";
    protected static final String SOURCE_ANDROID_DIGITIZED = "Android_Digitized";
    public static final String SOURCE_ANDROID_TMM_PREFIX = "Android_External_TMM_";
    public static final String SOURCE_ANDROID_TPSDK_PREFIX = "Android_External_";
    public static final String SOURCE_ANDROID_MM300 = "Android_MM300";
    public static final String SOURCE_FX_TMM_PREFIX = "FX_External_TMM_";
    public static final String SOURCE_FX_TPSDK_PREFIX = "FX_External_";

    protected static final String SOURCE_IOS_CORE_LOCATION = "iOS_Core_Location";
    protected static final String SOURCE_IOS_GEOMETRY = "iOS_Geometry";
    protected static final String SOURCE_IOS_DIGITIZED = "iOS_Digitized";
    public static final String SOURCE_IOS_TMM_PREFIX = "IOS_External_TMM_";
    public static final String SOURCE_IOS_TPSDK_PREFIX = "IOS_External_";

    public static final String SOURCE_WINDOWS_GEOMETRY = "Windows_Geometry";
    public static final String SOURCE_WINDOWS_DIGITIZED = "Windows_Digitized";
    public static final String SOURCE_WINDOWS_LOCATION = "Windows_Location";

    /**
     * 30 * 1000 is 30,000 milliseconds, thirty seconds. lastErrorLogMillis is static, so one
     * timestamp is shared by every instance in the process, and both are protected for subclass
     * use.
     */
    protected static final long MAX_LOG_FREQUENCY_MILLIS = 30 * 1000;
    protected static long lastErrorLogMillis = 0;

    /**
     * These strings equal the long names of the TMM constants in FixType, so FixType.fromString
     * resolves each of them without logging an error.
     */
    public static final String FIX_TYPE_TMM_AUTONOMOUS = "TMM_Autonomous";
    public static final String FIX_TYPE_TMM_DGPS = "TMM_DGPS";
    public static final String FIX_TYPE_TMM_FIXED = "TMM_Fixed";
    public static final String FIX_TYPE_TMM_FLOAT = "TMM_Float";

    /**
     * Each string equals a FixType long name. For example FIX_TYPE_RTK_FIXED resolves to
     * FixType.RTK_Fixed, which makes setFixType(workspace, ...) run the datum transformation,
     * while FIX_TYPE_GPS resolves to GPS and does not. FIX_TYPE_UNKNOWN is the single name of
     * FixType.UNKNOWN.
     */
    public static final String FIX_TYPE_DGPS = "Android_DGPS";
    public static final String FIX_TYPE_GPS = "Android_GPS";
    public static final String FIX_TYPE_RTK_FIXED = "Android_RTK_Fixed";
    public static final String FIX_TYPE_RTK_FLOAT = "Android_RTK_Float";
    public static final String FIX_TYPE_UNKNOWN = "Android_Unknown_";

    public static final String LABEL = "label";
    public static final String DISPLAY_VALUE = "display_value";
    public static final String VALUE = "value";
    public static final String NAME = "name";
	
    //x and y are stored in EPSG:4326 (WGS84)
	private double x;
	private double y;
	/**
	 * rawX and rawY keep the coordinate before any datum transformation. Both init methods copy
	 * the same values into x and y. applyTransformation always reads from these and writes only x
	 * and y, so running it twice gives the same result as running it once.
	 */
	private double rawX;
	private double rawY;
    /**
     * A primitive that defaults to false, so getDisplayValue returns "true" or "false" for it and
     * never null.
     */
    private boolean tiltCompensatedPosition;
	/**
	 * The ground values are nullable wrappers, and null means no value was supplied. getValue and
	 * getDisplayValue return null for them rather than a formatted zero.
	 */
	private Double groundX;
	private Double groundY;
	private Double hae;
    private Double groundHae;
	private Double hamsl;
	private Double groundHamsl;
	private Double rawHamsl;
	/**
	 * Filled by applyGeoidSeparation, which also uses it to derive hamsl from hae when hamsl is
	 * missing.
	 */
	private Double geoidHeight;
    private String geoidModel;
	/**
	 * Stored as a free string. FixType.fromString maps it to the enum on demand, and an
	 * unrecognised string becomes UNKNOWN with a logged error.
	 */
	private String fixType;
	private String source;
	private Double horizontalAccuracy;
	private Double verticalAccuracy;
    private Double groundHorizontalAccuracy;
    private Double groundVerticalAccuracy;
	private Double hdop;
	private Double pdop;
	private Double vdop;
	private Integer satellites;
	private Integer battery;
	private Date dateTime;
	private Double bearing;
	private Double speed;
	private String correctionSrs;
	private Double antennaHeight;
    private Long correctionAge;
	/**
	 * Set to the workspace's correction datum name only after applyTransformation has transformed
	 * x and y successfully. While it is non-null, toMapGeometry labels the point WGS84 and ignores
	 * spatialReference.
	 */
	private String datumTransformation;
    private Boolean datumTransformationForward;
    /**
     * A spatial reference ID. init(MapGeometry) sets it to 4326 and init(Point) leaves it null.
     * toMapGeometry reads it only while datumTransformation is null.
     */
    private Integer spatialReference;

    private String referenceSystem;
	private String tectonicPlate;
    private String rtkStatus;
	private Double epoch;

    private Double rawTilt;
    private Double tilt;
    private Double tiltX;
    private Double tiltY;
    private Double tiltIMU;

    private Double tiltPitch;
    private Double tiltYaw;
    private Double tiltRoll;
    private Double tiltPitchPrecision;
    private Double tiltYawPrecision;
    private Double tiltRollPrecision;

    private Double tiltTolerance;
    private String tiltToleranceUnit;
    private Boolean tiltOutOfToleranceConfirmed;

    private String accuracyToleranceUnit;
    private Double verticalAccuracyTolerance;
    private Boolean verticalAccuracyOutOfToleranceConfirmed;
    private Double horizontalAccuracyTolerance;
    private Boolean horizontalAccuracyOutOfToleranceConfirmed;

    private String unityVersion;

	/**
	 * Delegates to init(MapGeometry), so it throws IllegalArgumentException when the geometry
	 * cannot be projected to 4326.
	 */
	public BasePositionMetaData(MapGeometry geometry) {
		init(geometry);
	}
	
	/**
	 * Delegates to init(Point). The point's coordinates are stored as given, without projection,
	 * and spatialReference stays null.
	 */
	public BasePositionMetaData(Point point) {
		init(point);
	}
	
	/**
	 * Leaves the primitive coordinates at 0.0, tiltCompensatedPosition false and every wrapper
	 * null. Jackson and callers of set fill the instance afterwards.
	 */
	public BasePositionMetaData() {
    }

    /**
     * Format a value in metres for display
     */
    protected String getValueInDisplayUnit(Double base) {
        // Null stays null. Otherwise the value is formatted with three decimals and grouping
        // separators in the default locale: in an English locale, 1234.5 becomes "1,234.500 m" and
        // 12.3456 becomes "12.346 m".
        String value = null;
        if(base != null) {
            value = String.format("%1$,.3f m", base);
        }
        return value;
    }

    /**
     * Protected so a subclass can change the wording. getDisplayValue uses it for the accuracy
     * fields and antennaHeight.
     */
    protected String getDistanceText(double distance) {
        return LocationFormatter.describeDistance(distance);
	}

    /** Returns null for a blank value, otherwise the parsed double */
    private Double parseDouble(String value) {
        // Text that is not blank and not numeric, such as "12 m", makes Double.valueOf throw
        // NumberFormatException, which propagates out of set.
        return TextUtils2.isBlank(value) ? null : Double.valueOf(value);
    }

	/**
	 * Each constant's name matches a property name exactly, because getDisplayValue(String),
	 * getValue and set turn caller strings into constants with Field.valueOf. That lookup is
	 * case-sensitive, so "X" fails where "x" works. Renaming a constant changes which key is
	 * accepted. Any name that fails the lookup becomes unknown.
	 */
	public enum Field {
		x, y, hae, hamsl, rawHamsl, geoidHeight, fixType, source, geoidModel, horizontalAccuracy, verticalAccuracy,
		hdop, pdop, vdop, satellites, battery, dateTime, bearing, speed, correctionSrs, datumTransformation,
        datumTransformationForward, antennaHeight, rawX, rawY, correctionAge, referenceSystem,
        tectonicPlate, epoch, rtkStatus, tiltCompensatedPosition, groundX, groundY, groundHae, groundHamsl,
        groundHorizontalAccuracy, groundVerticalAccuracy, rawTilt,
        tilt, tiltX, tiltY, tiltIMU, tiltPitch, tiltYaw, tiltRoll, tiltPitchPrecision, tiltYawPrecision, tiltRollPrecision,
        tiltTolerance, tiltToleranceUnit, tiltOutOfToleranceConfirmed,
        accuracyToleranceUnit, verticalAccuracyTolerance, verticalAccuracyOutOfToleranceConfirmed,
        horizontalAccuracyTolerance, horizontalAccuracyOutOfToleranceConfirmed, unityVersion,
        unknown
    }

    /**
     * Each constant carries the strings that identify it, usually a stored fix-type string and a
     * short label. UNKNOWN has only one, and the TMM constants repeat the same string twice.
     */
    public enum FixType {
        RTK_Fixed("Android_RTK_Fixed", "RTK Fixed"),
        RTK_Float("Android_RTK_Float", "RTK Float"),
        RTK("Android_RTK", "RTK"),
        RTX("Android_RTX", "RTX"),
        DGPS("Android_DGPS", "DGPS"),
        SBAS("Android_SBAS", "SBAS"),
        GPS("Android_GPS", "GPS"),
        XFill("Android_XFILL", "XFill"),
        UNKNOWN("Android_Unknown_"),
        TMM_AUTONOMOUS("TMM_Autonomous", "TMM_Autonomous"),
        TMM_DGPS("TMM_DGPS", "TMM_DGPS"),
        TMM_FIXED("TMM_Fixed", "TMM_Fixed"),
        TMM_FLOAT("TMM_Float", "TMM_Float");

        /**
         * Varargs from the constructor. The static block reads these to build lookupString.
         */
        private final String[] longNames;

        /**
         * This initializer's empty map is replaced by the one the static block builds. Enum
         * constants are constructed before either runs, so the constructor must not touch this
         * map.
         */
        private static Map<String, FixType> lookupString = new HashMap<>();

        FixType(String... longNames) {
            this.longNames = longNames;
        }

        static {
            // By now every constant exists, so allOf covers them all. Keys are each constant's
            // name plus each of its long names: "RTK_Fixed", "Android_RTK_Fixed" and "RTK Fixed"
            // all map to RTK_Fixed. A repeated key such as "TMM_Autonomous" is simply put again
            // with the same constant.
            lookupString = new HashMap<>();
            for(FixType ft : EnumSet.allOf(FixType.class)) {
                lookupString.put(ft.toString(), ft);
                for(String name : ft.longNames) {
                    lookupString.put(name, ft);
                }
            }
        }

        /**
         * An exact, case-sensitive map lookup. HashMap accepts a null key and returns null here,
         * so a null fixType also logs and yields UNKNOWN. The method never returns null.
         */
        public static FixType fromString(String fixType) {
            FixType ft = lookupString.get(fixType);
            if(ft != null) {
                return ft;
            }
            AppLog.logError("Unrecognised fix type: " + fixType);
            return UNKNOWN;
        }
    }

    /**
     * Digitized-capture setup. Source, fixType and dateTime (the current time) are written first,
     * then the geometry is projected to 4326 and one representative coordinate is stored.
     */
    public BasePositionMetaData init(MapGeometry mapGeometry) {
        setSource(SOURCE_ANDROID_DIGITIZED);
        setFixType(null);
        setDateTime(new Date());

        // Project to WGS84 (EPSG:4326) before storage
        MapGeometry projected = GisFeatureLookup.getInstance().projectGeometry(mapGeometry, SpatialReference.create(4326));
        // A failed projection throws, but source, fixType and dateTime set above stay on the
        // instance.
        if (projected == null) {
            throw new IllegalArgumentException("Unable to project geometry to spatial reference 4326 : " + mapGeometry);
        }

        // Picks a single coordinate to represent the shape: a Point gives itself, a Polyline its
        // last vertex, a Line its end point and a Polygon its vertex at index pointCount - 1. Any
        // other geometry type records (0, 0).
        Geometry.Type type = projected.getGeometry().getType();
        Geometry geometry = projected.getGeometry();
        double tempX, tempY;
        switch (type) {
            case Point:
                Point position = (Point) geometry;
                tempX = position.getX();
                tempY = position.getY();
                break;
            case Polyline:
                Polyline line = (Polyline) geometry;
                Point lastPoint = line.getPoint(line.getPointCount() - 1);
                tempX = lastPoint.getX();
                tempY = lastPoint.getY();
                break;
            case Line:
                Segment segment = (Line) geometry;
                tempX = segment.getEndX();
                tempY = segment.getEndY();
                break;
            case Polygon:
                // Index pointCount - 1 is the last stored vertex, as in the Polyline case.
                Polygon area = (Polygon) geometry;
                Point firstPoint = area.getPoint(area.getPointCount() - 1);
                tempX = firstPoint.getX();
                tempY = firstPoint.getY();
                break;
            default:
                tempX = 0d;
                tempY = 0d;
                break;
        }
        // x and y are copied into rawX and rawY, so a later applyTransformation starts from this
        // projected coordinate.
        setX(tempX);
        setY(tempY);
        setRawX(tempX);
        setRawY(tempY);
        setUnityVersion(Platform.getInstance().getDeviceId());
        // Matches the projection above, so toMapGeometry rebuilds the point in 4326 until a datum
        // transformation is recorded.
        setSpatialReference(4326);
        return this;
    }

    /**
     * Unlike init(MapGeometry), this does no projection and does not set spatialReference or
     * unityVersion. For such an instance toMapGeometry therefore falls back to the WGS84
     * reference.
     */
    public BasePositionMetaData init(Point position) {
        setSource(SOURCE_ANDROID_GEOMETRY);
        setFixType(null);
        setDateTime(new Date());
        setX(position.getX());
        setY(position.getY());
        setRawX(position.getX());
        setRawY(position.getY());
        return this;
    }

    /**
     * Calculate the tilt slope in degrees from the absolute X and Y tilt angles.
     */
    public static Double calculateTilt(Double degreesX, Double degreesY) {
        // Null or NaN on either axis returns null rather than a partial value.
        if(degreesX != null && !degreesX.isNaN() && degreesY != null && !degreesY.isNaN()) {
            // Absolute values are taken, so the sign of each axis does not change the result: (-3,
            // 4) gives the same tilt as (3, 4).
            double radiansX = Math.toRadians(Math.abs(degreesX));
            double radiansY = Math.toRadians(Math.abs(degreesY));

            double a = Math.tan(radiansX);
            double b = Math.tan(radiansY);

            // The two slopes combine like perpendicular vectors. For 45 and 0 degrees, c is 1 and
            // the result is 45 degrees; for 45 and 45, c is about 1.4142 and the result is about
            // 54.74 degrees.
            double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));

            double slopeRad = Math.atan(c);
            return Math.toDegrees(slopeRad);
        }
        return null;
    }

    /**
     * Exact string matches map a full model name to a short one; any other string is returned
     * unchanged. A switch on a null String throws NullPointerException.
     */
    public static String getModel(String model) {
        switch (model) {
            case "Welvavex DA2":
                return "DA2";
            case "Welvavex R2":
                return "R2";
            case "Welvavex R10-2":
                return "R10-2";
            case "Welvavex PG200":
                return "R1";
            default:
                return model;
        }
    }

	/**
	 * Field.valueOf throws for a null or unmatched name. The catch logs it and uses unknown, which
	 * reaches the default branch, so the result is null rather than an exception.
	 */
	public String getDisplayValue(String field) {
		Field f;
		try {
			f = Field.valueOf(field);
		} catch(Exception e) {
			AppLog.logError("Unrecognised field type: " + field);
			f = Field.unknown;
		}
		return getDisplayValue(f);
	}

	/**
	 * Formats each field for showing. Numbers go through String.format in the default locale, with
	 * grouping separators, so the text can differ by device language and is not meant to be parsed
	 * back; getValue gives plain text. A missing value yields null. A null field throws
	 * NullPointerException.
	 */
	public String getDisplayValue(Field field) {
		String result = null;
		switch (field) {
        case tiltCompensatedPosition:
            // Returns at once, since the primitive boolean always has a value.
            return Boolean.toString(tiltCompensatedPosition);
		case x:
            // Geographic coordinate system with ~1 mm precision
            result = String.format("%1$,.8f", this.x);
			break;
		case y:
            // Geographic coordinate system with ~1 mm precision
            result = String.format("%1$,.8f", this.y);
			break;
        case rawX:
            // Geographic coordinate system with ~1 mm precision
            result = String.format("%1$,.8f", this.rawX);
            break;
        case rawY:
            // Geographic coordinate system with ~1 mm precision
            result = String.format("%1$,.8f", this.rawY);
            break;
        case groundX:
            // The ground coordinates are nullable, unlike x and y, so null yields null instead of
            // a formatted 0.
            if(groundX != null) {
                result = String.format("%1$,.8f", groundX);
            }
            break;
        case groundY:
            if(groundY != null) {
                result = String.format("%1$,.8f", groundY);
            }
            break;
		case hae:
			// Heights appear in metres with three decimals through getValueInDisplayUnit, for
			// example "12.346 m".
			result = getValueInDisplayUnit(hae);
			break;
        case groundHae:
            result = getValueInDisplayUnit(groundHae);
            break;
		case hamsl:
			result = getValueInDisplayUnit(hamsl);
			break;
        case groundHamsl:
            result = getValueInDisplayUnit(groundHamsl);
            break;
        case rawHamsl:
            result = getValueInDisplayUnit(rawHamsl);
            break;
		case geoidHeight:
            result = getValueInDisplayUnit(geoidHeight);
            break;
        case fixType:
			result = fixType;
			break;
		case source:
			result = source;
			break;
        case geoidModel:
            result = geoidModel;
            break;
		case horizontalAccuracy:
            // NaN is treated the same as null here, so a NaN accuracy displays as absent rather
            // than being passed to getDistanceText.
            if(horizontalAccuracy != null && !horizontalAccuracy.isNaN()) {
                result = getDistanceText(horizontalAccuracy);
            }
			break;
		case verticalAccuracy:
            if(verticalAccuracy != null && !verticalAccuracy.isNaN()) {
                result = getDistanceText(verticalAccuracy);
            }
			break;
        case groundHorizontalAccuracy:
            if(groundHorizontalAccuracy != null && !groundHorizontalAccuracy.isNaN()) {
                result = getDistanceText(groundHorizontalAccuracy);
            }
            break;
        case groundVerticalAccuracy:
            if(groundVerticalAccuracy != null && !groundVerticalAccuracy.isNaN()) {
                result = getDistanceText(groundVerticalAccuracy);
            }
            break;
		case hdop:
            // DOP values show two decimals: 1.234 becomes "1.23".
            if(hdop != null && !hdop.isNaN()) {
                result = String.format("%1$,.2f", hdop);
            }
			break;
		case pdop:
            if(pdop != null && !pdop.isNaN()) {
                result = String.format("%1$,.2f", pdop);
            }
			break;
		case vdop:
            if(vdop != null && !vdop.isNaN()) {
                result = String.format("%1$,.2f", vdop);
            }
			break;
		case battery:
			if(battery != null) {
				// The percent sign is added here: 85 displays as "85%". set cannot parse that
				// text, so getValue must be used for round trips.
				result = battery + "%";
			}
			break;
		case satellites:
			if(satellites != null) {
				result = String.valueOf(satellites);
			}
			break;
		case dateTime:
			// A null date returns immediately, before any formatter is created.
			if(dateTime == null) {
				return null;
			}
            // The default time zone and the default locale's medium date-time style are used, so
            // the same instant displays differently on differently configured devices.
            TimeZone timeZone = TimeZone.getDefault();
			DateFormat dtfm = DateFormat.getDateTimeInstance();
            dtfm.setTimeZone(timeZone);
			result = dtfm.format(dateTime);
			break;
		case bearing:
			if(bearing != null && !bearing.isNaN()) {
				// Bearing and speed show three decimals and have no unit appended; NaN counts as
				// absent.
				result = String.format("%1$,.3f", bearing);
			}
			break;
		case speed:
            if(speed != null && !speed.isNaN()) {
                result = String.format("%1$,.3f", speed);
            }
			break;
		case correctionSrs:
			result = correctionSrs;
			break;
		case datumTransformation:
			result =  datumTransformation;
			break;
        case datumTransformationForward:
            if(datumTransformationForward != null) {
                result = String.valueOf(datumTransformationForward);
            }
            break;
		case antennaHeight:
            if(antennaHeight != null && !antennaHeight.isNaN()) {
                // Antenna height goes through getDistanceText like the accuracy fields, not
                // through getValueInDisplayUnit like the heights.
                result = getDistanceText(antennaHeight);
            }
			break;
        case correctionAge:
            if(correctionAge != null) {
                result = String.valueOf(correctionAge);
            }
            break;
        case referenceSystem:
            result = referenceSystem;
            break;
        case tectonicPlate:
            result = tectonicPlate;
            break;
        case rtkStatus:
            result = rtkStatus;
            break;
        case epoch:
            if(epoch != null) {
                result = String.valueOf(epoch);
            }
            break;
        case rawTilt:
            if(rawTilt != null) {
                // Tilt angles and tolerances are formatted with three decimals.
                result = String.format("%1$,.3f", rawTilt);
            }
            break;
        case tiltIMU:
            if(tiltIMU != null) {
                result = String.format("%1$,.3f", tiltIMU);
            }
            break;
        case tiltPitch:
            if(tiltPitch != null) {
                result = String.format("%1$,.3f", tiltPitch);
            }
            break;
        case tiltYaw:
            if(tiltYaw != null) {
                result = String.format("%1$,.3f", tiltYaw);
            }
            break;
        case tiltRoll:
            if(tiltRoll != null) {
                result = String.format("%1$,.3f", tiltRoll);
            }
            break;
        case tiltPitchPrecision:
            if(tiltPitchPrecision != null) {
                result = String.format("%1$,.3f", tiltPitchPrecision);
            }
            break;
        case tiltYawPrecision:
            if(tiltYawPrecision != null) {
                result = String.format("%1$,.3f", tiltYawPrecision);
            }
            break;
        case tiltRollPrecision:
            if(tiltRollPrecision != null) {
                result = String.format("%1$,.3f", tiltRollPrecision);
            }
            break;
        case tilt:
            if(tilt != null) {
                result = String.format("%1$,.3f", tilt);
            }
            break;
        case tiltX:
            if(tiltX != null) {
                result = String.format("%1$,.3f", tiltX);
            }
            break;
        case tiltY:
            if(tiltY != null) {
                result = String.format("%1$,.3f", tiltY);
            }
            break;
        case tiltTolerance:
            if(tiltTolerance != null) {
                result = String.format("%1$,.3f", tiltTolerance);
            }
            break;
        case tiltToleranceUnit:
            result = tiltToleranceUnit;
            break;
        case tiltOutOfToleranceConfirmed:
            if(tiltOutOfToleranceConfirmed != null) {
                result = String.valueOf(tiltOutOfToleranceConfirmed);
            }
            break;
        case accuracyToleranceUnit:
            result = accuracyToleranceUnit;
            break;
        case verticalAccuracyTolerance:
            if(verticalAccuracyTolerance != null) {
                result = String.format("%1$,.3f", verticalAccuracyTolerance);
            }
            break;
        case verticalAccuracyOutOfToleranceConfirmed:
            if(verticalAccuracyOutOfToleranceConfirmed != null) {
                result = String.valueOf(verticalAccuracyOutOfToleranceConfirmed);
            }
            break;
        case horizontalAccuracyTolerance:
            if(horizontalAccuracyTolerance != null) {
                result = String.format("%1$,.3f", horizontalAccuracyTolerance);
            }
            break;
        case horizontalAccuracyOutOfToleranceConfirmed:
            if(horizontalAccuracyOutOfToleranceConfirmed != null) {
                result = String.valueOf(horizontalAccuracyOutOfToleranceConfirmed);
            }
            break;
        case unityVersion:
            result = unityVersion;
            break;
		// unknown and any constant without a case above end here, so the method returns null.
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Get the value as a string, unaffected by display formatting.
	 */
	public String getValue(String field) {
		Field f;
		try {
			f = Field.valueOf(field);
		} catch(Exception e) {
			f = Field.unknown;
		}
		
		String result = null;
		switch (f) {
		case x:
			// x, y, rawX and rawY are primitives, so these cases always give a number string,
			// "0.0" on a new instance, never null.
			result = String.valueOf(x);
			break;
		case y:
			result = String.valueOf(y);
			break;
        case rawX:
            result = String.valueOf(rawX);
            break;
        case rawY:
            result = String.valueOf(rawY);
            break;
        case rawHamsl:
            if(rawHamsl != null) {
                result = String.valueOf(rawHamsl);
            }
            break;
        case groundX:
            if(groundX != null) {
                result = String.valueOf(groundX);
            }
            break;
        case groundY:
            if(groundY != null) {
                result = String.valueOf(groundY);
            }
            break;
        case groundHae:
            if(groundHae != null) {
                result = String.valueOf(groundHae);
            }
            break;
        case groundHamsl:
            if(groundHamsl != null) {
                result = String.valueOf(groundHamsl);
            }
            break;
		case hae:
            if(hae != null) {
                result = String.valueOf(hae);
            }
			break;
		case hamsl:
            if(hamsl != null) {
                result = String.valueOf(hamsl);
            }
			break;
		case geoidHeight:
            if(geoidHeight != null) {
                result = String.valueOf(geoidHeight);
            }
			break;
		case fixType:
			result = fixType;
			break;
		case source:
			result = source;
			break;
        case geoidModel:
            result = geoidModel;
            break;
		case horizontalAccuracy:
            if(horizontalAccuracy != null) {
                result = String.valueOf(horizontalAccuracy);
            }
			break;
		case verticalAccuracy:
            if(verticalAccuracy != null) {
                result = String.valueOf(verticalAccuracy);
            }
			break;
        case groundHorizontalAccuracy:
            if(groundHorizontalAccuracy != null) {
                result = String.valueOf(groundHorizontalAccuracy);
            }
            break;
        case groundVerticalAccuracy:
            if(groundVerticalAccuracy != null) {
                result = String.valueOf(groundVerticalAccuracy);
            }
            break;
		case hdop:
            if(hdop != null) {
                result = String.valueOf(hdop);
            }
			break;
		case pdop:
            if(pdop != null) {
                result = String.valueOf(pdop);
            }
			break;
		case vdop:
            if(vdop != null) {
                result = String.valueOf(vdop);
            }
			break;
		case battery:
            if(battery != null) {
                result = String.valueOf(battery);
            }
			break;
		case satellites:
            if(satellites != null) {
                result = String.valueOf(satellites);
            }
			break;
		case dateTime:
			if(dateTime == null) {
				return null;
			}
			// The date is written as epoch milliseconds, the form the dateTime case of set parses
			// back with Long.parseLong.
			result = String.valueOf(dateTime.getTime());
			break;
		case bearing:
            if(bearing != null) {
                result = String.valueOf(bearing);
            }
			break;
		case speed:
            if(speed != null) {
                result = String.valueOf(speed);
            }
			break;
		case correctionSrs:
			result = correctionSrs;
			break;
		case datumTransformation:
			result =  datumTransformation;
			break;
        case datumTransformationForward:
            if(datumTransformationForward != null) {
                result = String.valueOf(datumTransformationForward);
            }
            break;
		case antennaHeight:
            if(antennaHeight != null) {
                result = String.valueOf(antennaHeight);
            }
			break;
        case correctionAge:
            if(correctionAge != null) {
                result = String.valueOf(correctionAge);
            }
            break;
        case referenceSystem:
            result = referenceSystem;
            break;
        case tectonicPlate:
            result = tectonicPlate;
            break;
        case epoch:
            if(epoch != null) {
                result = String.valueOf(epoch);
            }
            break;
        case rtkStatus:
            result = rtkStatus;
            break;
		case tiltIMU:
			if(tiltIMU != null) {
				result = String.valueOf(tiltIMU);
			}
			break;
		case tiltPitch:
			if(tiltPitch != null) {
				result = String.valueOf(tiltPitch);
			}
			break;
		case tiltYaw:
			if(tiltYaw != null) {
				result = String.valueOf(tiltYaw);
			}
			break;
		case tiltRoll:
			if(tiltRoll != null) {
				result = String.valueOf(tiltRoll);
			}
			break;
		case tiltPitchPrecision:
			if(tiltPitchPrecision != null) {
				result = String.valueOf(tiltPitchPrecision);
			}
			break;
		case tiltYawPrecision:
			if(tiltYawPrecision != null) {
				result = String.valueOf(tiltYawPrecision);
			}
			break;
		case tiltRollPrecision:
			if(tiltRollPrecision != null) {
				result = String.valueOf(tiltRollPrecision);
			}
			break;
        case tilt:
            if(tilt != null) {
                result = String.valueOf(tilt);
            }
            break;
        case tiltX:
            if(tiltX != null) {
                result = String.valueOf(tiltX);
            }
            break;
        case tiltY:
            if(tiltY != null) {
                result = String.valueOf(tiltY);
            }
            break;
        case tiltTolerance:
            if(tiltTolerance != null) {
                result = String.valueOf(tiltTolerance);
            }
            break;
        case tiltToleranceUnit:
            result = tiltToleranceUnit;
            break;
        case tiltOutOfToleranceConfirmed:
            if(tiltOutOfToleranceConfirmed != null) {
                result = String.valueOf(tiltOutOfToleranceConfirmed);
            }
            break;
        case accuracyToleranceUnit:
            result = accuracyToleranceUnit;
            break;
        case verticalAccuracyTolerance:
            if(verticalAccuracyTolerance != null) {
                result = String.valueOf(verticalAccuracyTolerance);
            }
            break;
        case verticalAccuracyOutOfToleranceConfirmed:
            if(verticalAccuracyOutOfToleranceConfirmed != null) {
                result = String.valueOf(verticalAccuracyOutOfToleranceConfirmed);
            }
            break;
        case horizontalAccuracyTolerance:
            if(horizontalAccuracyTolerance != null) {
                result = String.valueOf(horizontalAccuracyTolerance);
            }
            break;
        case horizontalAccuracyOutOfToleranceConfirmed:
            if(horizontalAccuracyOutOfToleranceConfirmed != null) {
                result = String.valueOf(horizontalAccuracyOutOfToleranceConfirmed);
            }
            break;
        // getValue logs an unrecognised name only here. getDisplayValue(String) logs in its catch
        // block instead.
        case unknown:
            AppLog.logError("Unrecognised field type: " + field);
            break;
		default:
			break;
		}
		return result;
	}

    /**
     * The inverse of getValue for the fields it handles: each name is matched with Field.valueOf
     * and the text is parsed into the field's type. An unmatched name is logged and ignored. Parse
     * failures are not caught, so malformed numbers propagate as NumberFormatException.
     */
    public void set(String field, String value) {
        Field f;
        try {
            f = Field.valueOf(field);
        } catch(Exception e) {
            f = Field.unknown;
        }

        switch (f) {
        case x:
            // The primitive coordinates use Double.parseDouble directly, so blank or null text
            // throws here instead of clearing the value.
            this.x = Double.parseDouble(value);
            break;
        case y:
            this.y = Double.parseDouble(value);
            break;
        case rawX:
            this.rawX = Double.parseDouble(value);
            break;
        case rawY:
            this.rawY = Double.parseDouble(value);
            break;
        case groundX:
            // Nullable numbers go through parseDouble, so blank text stores null and clears the
            // field.
            this.groundX = parseDouble(value);
            break;
        case groundY:
            this.groundY = parseDouble(value);
            break;
        case hae:
            this.hae = parseDouble(value);
            break;
        case groundHae:
            this.groundHae = parseDouble(value);
            break;
        case hamsl:
            this.hamsl = parseDouble(value);
            break;
        case groundHamsl:
            this.groundHamsl = parseDouble(value);
            break;
        case rawHamsl:
            this.rawHamsl = parseDouble(value);
            break;
        case geoidHeight:
            this.geoidHeight = parseDouble(value);
            break;
        case fixType:
            this.fixType = value;
            break;
        case source:
            this.source = value;
            break;
        case geoidModel:
            this.geoidModel = value;
            break;
        case horizontalAccuracy:
            this.horizontalAccuracy = parseDouble(value);
            break;
        case verticalAccuracy:
            this.verticalAccuracy = parseDouble(value);
            break;
        case groundHorizontalAccuracy:
            this.groundHorizontalAccuracy = parseDouble(value);
            break;
        case groundVerticalAccuracy:
            this.groundVerticalAccuracy = parseDouble(value);
            break;
        case hdop:
            this.hdop = parseDouble(value);
            break;
        case pdop:
            this.pdop = parseDouble(value);
            break;
        case vdop:
            this.vdop = parseDouble(value);
            break;
        case battery:
            // Integer.valueOf rejects decorated text: "85%" from getDisplayValue throws
            // NumberFormatException, while "85" from getValue works.
            this.battery = TextUtils2.isBlank(value) ? null : Integer.valueOf(value);
            break;
        case satellites:
            this.satellites = TextUtils2.isBlank(value) ? null : Integer.valueOf(value);
            break;
        case dateTime:
            // Expects epoch milliseconds, as getValue writes. A formatted date from
            // getDisplayValue would throw NumberFormatException.
            this.dateTime = TextUtils2.isBlank(value) ? null : new Date(Long.parseLong(value));
            break;
        case bearing:
            this.bearing = parseDouble(value);
            break;
        case speed:
            this.speed = parseDouble(value);
            break;
        case correctionSrs:
            this.correctionSrs = value;
            break;
        case datumTransformation:
            this.datumTransformation =  value;
            break;
        case datumTransformationForward:
            // Boolean.parseBoolean never throws. Only "true", in any case, gives true, and any
            // other non-blank text stores false.
            this.datumTransformationForward = TextUtils2.isBlank(value) ? null : Boolean.parseBoolean(value);
            break;
        case antennaHeight:
            this.antennaHeight = parseDouble(value);
            break;
        case correctionAge:
            this.correctionAge = TextUtils2.isBlank(value) ? null : Long.valueOf(value);
            break;
        case referenceSystem:
            this.referenceSystem = value;
            break;
        case tectonicPlate:
            this.tectonicPlate = value;
            break;
        case rtkStatus:
            this.rtkStatus = value;
            break;
        case epoch:
            this.epoch = parseDouble(value);
            break;
        case tiltIMU:
            this.tiltIMU = parseDouble(value);
            break;
        case tiltPitch:
            this.tiltPitch = parseDouble(value);
            break;
        case tiltYaw:
            this.tiltYaw = parseDouble(value);
            break;
        case tiltRoll:
            this.tiltRoll = parseDouble(value);
            break;
        case tiltPitchPrecision:
            this.tiltPitchPrecision = parseDouble(value);
            break;
        case tiltYawPrecision:
            this.tiltYawPrecision = parseDouble(value);
            break;
        case tiltRollPrecision:
            this.tiltRollPrecision = parseDouble(value);
            break;
        case tilt:
            this.tilt = parseDouble(value);
            break;
        case tiltX:
            this.tiltX = parseDouble(value);
            break;
        case tiltY:
            this.tiltY = parseDouble(value);
            break;
        case tiltTolerance:
            this.tiltTolerance = parseDouble(value);
            break;
        case tiltToleranceUnit:
            this.tiltToleranceUnit = value;
            break;
        case tiltOutOfToleranceConfirmed:
            // Boolean.valueOf follows the same rule: only "true", ignoring case, gives TRUE, and
            // any other non-blank text gives FALSE.
            this.tiltOutOfToleranceConfirmed = TextUtils2.isBlank(value) ? null : Boolean.valueOf(value);
            break;
        case accuracyToleranceUnit:
            this.accuracyToleranceUnit = value;
            break;
        case verticalAccuracyTolerance:
            this.verticalAccuracyTolerance = parseDouble(value);
            break;
        case verticalAccuracyOutOfToleranceConfirmed:
            this.verticalAccuracyOutOfToleranceConfirmed = TextUtils2.isBlank(value) ? null : Boolean.valueOf(value);
            break;
        case horizontalAccuracyTolerance:
            this.horizontalAccuracyTolerance = parseDouble(value);
            break;
        case horizontalAccuracyOutOfToleranceConfirmed:
            this.horizontalAccuracyOutOfToleranceConfirmed = TextUtils2.isBlank(value) ? null : Boolean.valueOf(value);
            break;
        // After logging, control falls into default and no field changes.
        case unknown:
            AppLog.logError("Unrecognised position meta data field type: " + field);
            // deliberate fall through
        default:
            break;
        }
    }
	
	public double getX() {
		return x;
	}

	/**
	 * Writes x alone. rawX is untouched, so a later applyTransformation recomputes x from rawX and
	 * replaces this value.
	 */
	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

    public double getRawX() {
        return rawX;
    }

    public void setRawX(double rawX) {
        this.rawX = rawX;
    }

    public double getRawY() {
        return rawY;
    }

    public void setRawY(double rawY) {
        this.rawY = rawY;
    }

    public boolean isTiltCompensatedPosition() {
        return tiltCompensatedPosition;
    }

    public void setTiltCompensatedPosition(boolean tiltCompensatedPosition) {
        this.tiltCompensatedPosition = tiltCompensatedPosition;
    }

    public Double getGroundX() {
        return groundX;
    }

    public void setGroundX(Double groundX) {
        this.groundX = groundX;
    }

    public Double getGroundY() {
        return groundY;
    }

    public void setGroundY(Double groundY) {
        this.groundY = groundY;
    }

    public Double getGroundHae() {
        return groundHae;
    }

    public void setGroundHae(Double groundHae) {
        this.groundHae = groundHae;
    }

    public Double getGroundHamsl() {
        return groundHamsl;
    }

    public void setGroundHamsl(Double groundHamsl) {
        this.groundHamsl = groundHamsl;
    }

    public Double getHae() {
        return hae;
    }
	
	public void setHae(Double hae) {
		this.hae = hae;
	}
	
	public Double getHamsl() {
		return hamsl;
	}

    /**
     * A hamsl set before applyGeoidSeparation is kept, because that method fills hamsl only while
     * it is null.
     */
    public void setHamsl(Double hamsl) {
        this.hamsl = hamsl;
    }

    public Double getRawHamsl() {
        return rawHamsl;
    }

    public void setRawHamsl(Double rawHamsl) {
        this.rawHamsl = rawHamsl;
    }

    public Double getGeoidHeight() {
		return geoidHeight;
	}

	public String getGeoidModel() {
        return geoidModel;
    }

    /**
     * A NaN geoid height is ignored entirely, so neither the height nor the model changes.
     * Otherwise missing orthometric heights are derived: hae 50.0 with geoid height 30.5 gives
     * hamsl 19.5, and groundHamsl is filled from groundHae the same way.
     */
    public void applyGeoidSeparation(double geoidHeight, String geoidModel) {
        if(!Double.isNaN(geoidHeight)) {
            setGeoidHeight(geoidHeight);
            setGeoidModel(geoidModel);
            // Only a missing hamsl is filled, so a value the receiver reported directly is never
            // overwritten by the derived one.
            if(getHae() != null && getHamsl() == null) {
                setHamsl(getHae() - geoidHeight);
            }
            if(getGroundHae() != null && getGroundHamsl() == null) {
                setGroundHamsl(getGroundHae() - geoidHeight);
            }
        }
    }

    /**
     * A plain setter: unlike applyGeoidSeparation, it does not derive hamsl or groundHamsl.
     */
    public void setGeoidHeight(Double geoidHeight) {
		this.geoidHeight = geoidHeight;
	}

    public void setGeoidModel(String geoidModel) {
        this.geoidModel = geoidModel;
    }

	public String getFixType() {
		return fixType;
	}
	
    /**
     * Excluded from JSON so the derived enum is not written beside fixType. Each call parses
     * fixType again, and an unrecognised or null value logs an error.
     */
    @JsonIgnore
    public FixType getFixTypeEnum() {
        return FixType.fromString(getFixType());
    }

	public void setFixType(String fixType) {
		this.fixType = fixType;
	}

    /** Set fix type and apply any transformation details if RTK */
    public void setFixType(PositioningConfig workspace, String fixType) {
        // The string is stored before the switch so it is kept even when the transformation fails
        // or is skipped. The transformation then runs on this instance, rewriting x and y from
        // rawX and rawY.
        setFixType(fixType);
        FixType fixTypeEnum = FixType.fromString(fixType);
        // Only the four RTK-class fixes trigger the datum transformation. Every other value,
        // including UNKNOWN from an unrecognised string, leaves x and y as they are.
        switch(fixTypeEnum) {
            case RTK_Fixed:
            case RTK_Float:
            case RTK:
            case RTX:
                applyTransformation(workspace, this);
                break;
            default:
                break;
        }
    }

	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public Double getHorizontalAccuracy() {
		return horizontalAccuracy;
	}
	
	public void setHorizontalAccuracy(Double horizontalAccuracy) {
		this.horizontalAccuracy = horizontalAccuracy;
	}
	
	public Double getVerticalAccuracy() {
		return verticalAccuracy;
	}
	
	public void setVerticalAccuracy(Double verticalAccuracy) {
		this.verticalAccuracy = verticalAccuracy;
	}

    public Double getGroundHorizontalAccuracy() {
        return groundHorizontalAccuracy;
    }

    public void setGroundHorizontalAccuracy(Double groundHorizontalAccuracy) {
        this.groundHorizontalAccuracy = groundHorizontalAccuracy;
    }

    public Double getGroundVerticalAccuracy() {
        return groundVerticalAccuracy;
    }

    public void setGroundVerticalAccuracy(Double groundVerticalAccuracy) {
        this.groundVerticalAccuracy = groundVerticalAccuracy;
    }

	public Double getHdop() {
		return hdop;
	}
	
	public void setHdop(Double hdop) {
		this.hdop = hdop;
	}
	
	public Double getPdop() {
		return pdop;
	}
	
	public void setPdop(Double pdop) {
		this.pdop = pdop;
	}
	
	public Double getVdop() {
		return vdop;
	}

	public void setVdop(Double vdop) {
		this.vdop = vdop;
	}
	
	public Integer getSatellites() {
		return satellites;
	}
	
	public void setSatellites(Integer satellites) {
		this.satellites = satellites;
	}
	
	public Integer getBattery() {
		return battery;
	}
	
	public void setBattery(Integer battery) {
		this.battery = battery;
	}
	
	public Date getDateTime() {
		return dateTime;
	}
	
	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}
	
	public Double getBearing() {
		return bearing;
	}
	
	public void setBearing(Double bearing) {
		this.bearing = bearing;
	}
	
	public Double getSpeed() {
		return speed;
	}
	
	public void setSpeed(Double speed) {
		this.speed = speed;
	}
	
	public String getCorrectionSrs() {
        return correctionSrs;
    }

    public void setCorrectionSrs(String correctionSrs) {
        this.correctionSrs = correctionSrs;
    }

	public Double getAntennaHeight() {
		return antennaHeight;
	}
    
	public void setAntennaHeight(Double antennaHeight) {
		this.antennaHeight = antennaHeight;
	}

    public Long getCorrectionAge() {
        return correctionAge;
    }

    public void setCorrectionAge(Long correctionAge) {
        this.correctionAge = correctionAge;
    }

	public String getDatumTransformation() {
		return datumTransformation;
	}

    public void setDatumTransformation(String datumTransformation) {
        this.datumTransformation = datumTransformation;
    }

    public Boolean getDatumTransformationForward() {
        return datumTransformationForward;
    }

    public void setDatumTransformationForward(Boolean datumTransformationForward) {
        this.datumTransformationForward = datumTransformationForward;
    }

    public Integer getSpatialReference() {
        return spatialReference;
    }

    /**
     * Only affects toMapGeometry, and only while datumTransformation is null. Setting it does not
     * reproject x or y.
     */
    public void setSpatialReference(Integer spatialReference) {
        this.spatialReference = spatialReference;
    }

    public String getReferenceSystem() {
		return referenceSystem;
	}

    public void setReferenceSystem(String referenceSystem) {
		this.referenceSystem = referenceSystem;
	}

    public String getTectonicPlate() {
        return tectonicPlate;
    }

    public void setTectonicPlate(String tectonicPlate) {
        this.tectonicPlate = tectonicPlate;
    }

    public Double getEpoch() {
        return epoch;
    }

    public void setEpoch(Double epoch) {
        this.epoch = epoch;
    }

        public String getRtkStatus() {
        return rtkStatus;
    }

    public void setRtkStatus(String rtkStatus) {
        this.rtkStatus = rtkStatus;
    }

    public Double getRawTilt() {
        return rawTilt;
    }

    public void setRawTilt(Double rawTilt) {
        this.rawTilt = rawTilt;
    }

    public Double getTilt() {
        return tilt;
    }

    public Double getTiltX() {
        return tiltX;
    }

    public Double getTiltY() {
        return tiltY;
    }

    /**
     * Setting tiltX or tiltY does not update tilt. setTilt(Double, Double) computes tilt from two
     * angles.
     */
    public void setTiltX(Double tiltX) {
        this.tiltX = tiltX;
    }

    public void setTiltY(Double tiltY) {
        this.tiltY = tiltY;
    }

    public Double getTiltIMU() {
        return tiltIMU;
    }

    /** Set tilt from X and Y tilt angles */
    public void setTilt(Double degreesX, Double degreesY) {
        // Uses calculateTilt, so a null or NaN angle on either axis stores null and clears any
        // earlier tilt.
        this.tilt = calculateTilt(degreesX, degreesY);
    }

    public void setTilt(Double degrees) {
        this.tilt = degrees;
    }

    public void setTiltIMU(Double degreesX, Double degreesY) {
        // Same calculation as setTilt(Double, Double), stored in tiltIMU instead of tilt.
        this.tiltIMU = calculateTilt(degreesX, degreesY);
    }

    public void setTiltIMU(Double degrees) {
        this.tiltIMU = degrees;
    }

    public Double getTiltPitch() {
        return tiltPitch;
    }

    public void setTiltPitch(Double tiltPitch) {
        this.tiltPitch = tiltPitch;
    }

    public Double getTiltYaw() {
        return tiltYaw;
    }

    public void setTiltYaw(Double tiltYaw) {
        this.tiltYaw = tiltYaw;
    }

    public Double getTiltRoll() {
        return tiltRoll;
    }

    public void setTiltRoll(Double tiltRoll) {
        this.tiltRoll = tiltRoll;
    }

    public Double getTiltPitchPrecision() {
        return tiltPitchPrecision;
    }

    public void setTiltPitchPrecision(Double tiltPitchPrecision) {
        this.tiltPitchPrecision = tiltPitchPrecision;
    }

    public Double getTiltYawPrecision() {
        return tiltYawPrecision;
    }

    public void setTiltYawPrecision(Double tiltYawPrecision) {
        this.tiltYawPrecision = tiltYawPrecision;
    }

    public Double getTiltRollPrecision() {
        return tiltRollPrecision;
    }

    public void setTiltRollPrecision(Double tiltRollPrecision) {
        this.tiltRollPrecision = tiltRollPrecision;
    }

    public Double getTiltTolerance() {
        return tiltTolerance;
    }

    public void setTiltTolerance(Double tiltTolerance) {
        this.tiltTolerance = tiltTolerance;
    }

    public String getTiltToleranceUnit() {
        return tiltToleranceUnit;
    }

    public void setTiltToleranceUnit(String tiltToleranceUnit) {
        this.tiltToleranceUnit = tiltToleranceUnit;
    }

    public Boolean getTiltOutOfToleranceConfirmed() {
        return tiltOutOfToleranceConfirmed;
    }

    public void setTiltOutOfToleranceConfirmed(Boolean tiltOutOfToleranceConfirmed) {
        this.tiltOutOfToleranceConfirmed = tiltOutOfToleranceConfirmed;
    }

    public String getAccuracyToleranceUnit() {
        return accuracyToleranceUnit;
    }

    public void setAccuracyToleranceUnit(String accuracyToleranceUnit) {
        this.accuracyToleranceUnit = accuracyToleranceUnit;
    }

    public Double getVerticalAccuracyTolerance() {
        return verticalAccuracyTolerance;
    }

    public void setVerticalAccuracyTolerance(Double verticalAccuracyTolerance) {
        this.verticalAccuracyTolerance = verticalAccuracyTolerance;
    }

    public Boolean getVerticalAccuracyOutOfToleranceConfirmed() {
        return verticalAccuracyOutOfToleranceConfirmed;
    }

    public void setVerticalAccuracyOutOfToleranceConfirmed(Boolean verticalAccuracyOutOfToleranceConfirmed) {
        this.verticalAccuracyOutOfToleranceConfirmed = verticalAccuracyOutOfToleranceConfirmed;
    }

    public Double getHorizontalAccuracyTolerance() {
        return horizontalAccuracyTolerance;
    }

    public void setHorizontalAccuracyTolerance(Double horizontalAccuracyTolerance) {
        this.horizontalAccuracyTolerance = horizontalAccuracyTolerance;
    }

    public Boolean getHorizontalAccuracyOutOfToleranceConfirmed() {
        return horizontalAccuracyOutOfToleranceConfirmed;
    }

    public void setHorizontalAccuracyOutOfToleranceConfirmed(Boolean horizontalAccuracyOutOfToleranceConfirmed) {
        this.horizontalAccuracyOutOfToleranceConfirmed = horizontalAccuracyOutOfToleranceConfirmed;
    }

    public String getUnityVersion() {
        return unityVersion;
    }

    public void setUnityVersion(String unityVersion) {
        this.unityVersion = unityVersion;
    }

    /**
     * Serialized through the shared Jackson mapper from the getters, with getFixTypeEnum left out
     * by its annotation. Mapping failures surface as IOException.
     */
    public String toJson() throws IOException {
        return JsonMapper.getMapper().writeValueAsString(this);
    }
     
    /** Returns a MapGeometry in the stored spatial reference when no datum transformation is set,
     * otherwise in WGS84.
     */
    public MapGeometry toMapGeometry() {
        // Two cases. With no transformation recorded and a stored ID, the point uses that
        // reference, so a point from init(MapGeometry) comes back in 4326. Otherwise, after a
        // successful transformation or with a null spatialReference as after init(Point), the
        // point is labelled with LocationFormatter.wgs84Reference.
        if(datumTransformation == null && spatialReference != null) {
            SpatialReference sr = SpatialReference.create(spatialReference);
            return MapGeometry.create(new Point(getX(), getY()), sr);
        } else {
            return MapGeometry.create(new Point(getX(), getY()), LocationFormatter.wgs84Reference);
        }
    }

    /**
     * Does nothing when workspace is null. Otherwise it looks up the workspace's correction datum
     * by name. If the datum is cached, the raw coordinate is transformed to WGS84 in-process and
     * stored in x and y. If not, the work goes to applyExternalTransformation, unless the global
     * parameter disables it.
     */
    public void applyTransformation(PositioningConfig workspace, BasePositionMetaData posMetaData) {
        if (workspace != null) {
            // The input is read from the raw coordinate rather than x and y, so an earlier
            // transformation is not applied again on top of itself.
            double rawX = posMetaData.getRawX();
            double RawY = posMetaData.getRawY();
            // A null result, meaning no cached datum for that name, takes the external branch
            // below instead of the in-process transform.
            Datum datum = Datum.getCached(workspace.getCorrectionDatumTransformation());
            if (datum != null) {
                try {
                    // The height is passed as 0, so only the horizontal result is used; no height
                    // field is read or written here.
                    Coordinate3D inputPoint = Coordinate3D.fromDegrees(rawX, RawY, 0);
                    Coordinate3D[] outputPoints = DatumTransform.transform(datum, Datum.WGS84, 1L, 0, new Coordinate3D[]{inputPoint});
                    posMetaData.setX(outputPoints[0].getXDegrees());
                    posMetaData.setY(outputPoints[0].getYDegrees());
                    // The datum name is recorded only after both coordinates are written. This is
                    // what makes toMapGeometry switch to the WGS84 reference.
                    posMetaData.setDatumTransformation(workspace.getCorrectionDatumTransformation());
                    // Verbose logging is checked first so the string is only built when it will be
                    // written. Locale.UK gives a dot decimal separator in the log line.
                    if (AppLog.isLoggable(Log.VERBOSE)) {
                        AppLog.logVerbose(String.format(Locale.UK, "Transformed from: (%1$.10f, %2$.10f) to (%3$.10f, %4$.10f)", rawX, RawY, x, y));
                    }
                } catch (TransformException e) {
                    // On failure, x, y and datumTransformation keep their earlier values, and the
                    // error is logged rather than thrown to the caller.
                    AppLog.logErrorWithException("Failed to transform point: " + e.getMessage(), e);
                }
            } else {
                // Read from the cached global parameters under the key
                // DISABLE_DATUM_TRANSFORMATION when no datum could be found.
                GlobalParameterData disableTransform = FormDefinitionStore.getGlobalParameterCached(false, null, "DISABLE_DATUM_TRANSFORMATION");
                // A missing parameter, a null value or any text other than "true" in any case lets
                // the external transformation run. Only "true" skips it.
                if (disableTransform == null || disableTransform.getVal() == null ||
                        !Boolean.parseBoolean(disableTransform.getVal().toLowerCase())) {
                    applyExternalTransformation(workspace, posMetaData);
                }
            }
        }
    }

    /**
     * This class's version only logs an error and leaves the coordinates unchanged. It is public
     * and non-final, so a subclass may override it with the external transformation.
     */
    public void applyExternalTransformation(PositioningConfig workspace, BasePositionMetaData posMetaData) {
        AppLog.logError("applyExternalTransformation not implemented in BasePositionMetaData");
    }
}
