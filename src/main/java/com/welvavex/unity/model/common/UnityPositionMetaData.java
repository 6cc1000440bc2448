/*
 * Adds map behaviour to a recorded position. It reprojects raw coordinates from a configured
 * correction datum into the WGS84 reference used by MapNavigation, turns the position into an
 * Android Location or a MapPoint, and formats distances in metres or feet according to the
 * session's unit setting. applyExternalTransformation reads the raw x and y of this object but
 * writes its results into the positionMetaData argument, which may be a different object.
 */
package com.welvavex.unity.model.common;

import android.location.Location;
import android.os.Build;

import com.esri.arcgisruntime.geometry.GeographicTransformation;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.welvavex.common.Platform;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositionMetaData;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.MapPoint;
import com.welvavex.unity.location.MapNavigation;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.unity.model.config.UnityTransformationUtils;

import java.util.Locale;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnityPositionMetaData extends PositionMetaData {

    private static final long serialVersionUID = 3883584503207239016L;

    public UnityPositionMetaData() {
        super();
    }

    public UnityPositionMetaData(MapGeometry geometry) {
        super(geometry);
    }

    public UnityPositionMetaData(Location location, double speed, PositioningConfig positioningConfig, String projectId) {
        super(location, speed, positioningConfig, projectId);
    }

    /**
     * Apply the external correction datum transformation.
     * @param positioningConfig     the current positioningConfig to use
     * @param positionMetaData      the position meta data to apply the transformation to
     */
    @Override
    public void applyExternalTransformation(final PositioningConfig positioningConfig, final BasePositionMetaData positionMetaData) {

        // Both come from the positioning config and either may be null; positionMetaData changes
        // only when both end up non-null.
        GeographicTransformation transformation = UnityTransformationUtils.getCorrectionDatumTransformationGT(positioningConfig.getCorrectionDatumTransformation(), positioningConfig.getCorrectionDatumTransformationForward());
        SpatialReference sr = UnityTransformationUtils.getCorrectionDatumSR(positioningConfig.getCorrectionDatum());

        // If no correction datum is selected but the fix is RTX, fall back to a default spatial reference
        if (sr == null && positionMetaData.getFixTypeEnum() == BasePositionMetaData.FixType.RTX) {
            // This datum code is used as a fallback only for RTX fixes, and a non-null
            // transformation is still required.
            sr = UnityTransformationUtils.getCorrectionDatumSR("104257");
        }

        if (sr != null && transformation != null) {

            Point newPoint;
            // The raw coordinates of this object, tagged with the correction datum, are the input
            // to the projection.
            Point oldPoint = new Point(super.getRawX(), super.getRawY(), sr);

            try {
                newPoint = (Point) GeometryEngine.project(oldPoint, MapNavigation.wgs84Reference2, transformation);

                // The correction datum and the transformation are recorded only when the
                // projection succeeds.
                positionMetaData.setCorrectionSrs(positioningConfig.getCorrectionDatum());
                positionMetaData.setDatumTransformation(positioningConfig.getCorrectionDatumTransformation());

            } catch (Exception e) {
                // Throttle error logging so a failing transformation does not flood the log
                if (System.currentTimeMillis() - BasePositionMetaData.lastErrorLogMillis > 30000L) {
                    BasePositionMetaData.lastErrorLogMillis = System.currentTimeMillis();
                    AppLog.logFatalWithException("Failed to transform from spatial reference: " + sr.getWkid() + " storing untransformed data." + e.getMessage(), e);
                }
                // On failure the raw point is kept, so the x and y written below are
                // untransformed, but the spatial reference is still set to sr's wkid.
                newPoint = oldPoint;
            }

            AppLog.logVerbose("Transformed from (" + oldPoint.getX() + " " + oldPoint.getY() + ") to: (" + newPoint.getX() + " " + newPoint.getY() + ")");
            positionMetaData.setX(newPoint.getX());
            positionMetaData.setY(newPoint.getY());
            positionMetaData.setUnityVersion(Platform.getInstance().getDeviceId());
            positionMetaData.setSpatialReference(sr.getWkid());
        }
    }

    public Location getLocation() {
        // "Unity" is the provider name; y is used as latitude and x as longitude.
        Location location = new Location("Unity");

        location.setLatitude(this.getY());
        location.setLongitude(this.getX());
        // MSL altitude setters exist only from API level 34, so older devices skip them; null
        // altitude or accuracy becomes 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            location.setMslAltitudeMeters(this.getHamsl() != null ? this.getHamsl() : 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            location.setMslAltitudeAccuracyMeters((float) (this.getVerticalAccuracy() != null ? this.getVerticalAccuracy() : 0));
        }
        // Optional values that are null are not set, so the Location keeps its own defaults for
        // them.
        if (this.getSpeed() != null) {
            location.setSpeed(this.getSpeed().floatValue());
        }
        if (this.getBearing() != null) {
            location.setBearing(this.getBearing().floatValue());
        }
        if (this.getHae() != null) {
            location.setAltitude(this.getHae());
        }
        if (this.getDateTime() != null) {
            location.setTime(this.getDateTime().getTime());
        }

        return location;
    }

    @Override
    protected String getValueInDisplayUnit(Double value) {
        if (value != null) {
            if (State.getSession().useMetricUnits()) {
                // Uses the US locale, thousands grouping and three decimals: 1234.5 gives
                // "1,234.500 m", and 1.0 in feet gives "3.281 ft".
                return String.format(Locale.US, "%1$,.3f m", value);
            }
            // Convert meters to feet.
            return String.format(Locale.US, "%1$,.3f ft", value * 3.2808333333333333);
        } else {
            return null;
        }
    }

    public MapPoint toMapPoint() {
        // x and y are taken as coordinates in wgs84Reference2, with no projection.
        return new MapPoint(new Point(getX(), getY(), MapNavigation.wgs84Reference2));
    }

    public MapPoint toMapPoint(SpatialReference sr) {
        // Projects the WGS84 point into sr through GisFeatureLookup; the result is cast, so the
        // lookup must return a MapPoint.
        return (MapPoint) GisFeatureLookup.getInstance().projectGeometry(toMapPoint(), GeometryConverter.toSpatialReference(sr));
    }
}
