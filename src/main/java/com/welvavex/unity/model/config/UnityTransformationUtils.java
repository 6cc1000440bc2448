package com.welvavex.unity.model.config;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.GeographicTransformation;
import com.esri.arcgisruntime.geometry.GeographicTransformationStep;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.common.location.TransformDirection;
import com.welvavex.common.util.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <tt>UnityTransformationUtils</tt> handles creating and caching ESRI transformations and spatial references.
 * </p>
 */
public class UnityTransformationUtils {

    /**
     * Plain HashMaps without synchronisation. Failed lookups are stored as null, so a bad value is
     * not retried.
     */
    private final static Map<String, GeographicTransformation> transformationMap = new HashMap<String, GeographicTransformation>();
    private final static Map<String, SpatialReference> spatialReferenceMap = new HashMap<String, SpatialReference>();

    private static GeographicTransformation createGeographicTransformation(String value, boolean forward){
        GeographicTransformation gtr;
        GeographicTransformationStep gts;

        // value may be EPSG wkt number or wkt string
        // we have to parse it and try both options
        try {
            // A numeric value is tried as a well-known id first. Any failure, including a
            // non-numeric value, falls through to parsing the text itself.
            gts = GeographicTransformationStep.create(Integer.parseInt(value));
        } catch (Exception e2) {
            try {
                gts = GeographicTransformationStep.create(value);
            } catch (Exception e) {
                AppLog.logFatalWithException("Failed to create correction datum transformation: " + value + " "
                        + e.getMessage(), e);

                return null;
            }
        }

        //  flip the transform if necessary
        if(!forward){
            // The inverse step is used when the caller wants the reverse direction.
            gts = gts.getInverse();
        }

        gtr = GeographicTransformation.create(gts);
        return gtr;
    }

    /**
     * A null forward means the direction is worked out from the transformation's name. Only an
     * explicit reverse result rebuilds it inverted, and an unresolvable name keeps it forward.
     */
    public static GeographicTransformation createToWGS84Transformation(String value, Boolean forward) {
        GeographicTransformation gtr;
        if (forward != null) {
            // here if forward has a value, we simply use the value
            gtr = createGeographicTransformation(value,forward);
        }
        else
        {
            // for all these cases, we first try to create it to see if it's forward or reverse
            gtr = createGeographicTransformation(value, true);

            if(gtr != null) {
                Boolean direction = TransformDirection.resolveDirection(gtr.getName());
                if(direction != null && !direction) {
                    // need to create the transform in reverse
                    gtr = createGeographicTransformation(value, false);
                }
            }
        }
        AppLog.logDebug(String
                .format("Creating transformation [%1$s] forward [%2$s] result: [%3$s] wkt [%4$s]", value,
                        String.valueOf(forward), (gtr == null ? null : gtr.getSteps()),
                        (gtr == null ? null : gtr.getName())));

        return gtr;
    }

    public static SpatialReference getCorrectionDatumSR(String value) {
        SpatialReference sr;

        if (TextUtils.isEmpty(value)) {
            sr = null;
        } else if(UnityTransformationUtils.spatialReferenceMap.containsKey(value)){
            sr = UnityTransformationUtils.spatialReferenceMap.get(value);
        } else {
            // Only NumberFormatException falls through to text parsing. Other exceptions from this
            // call propagate, and nothing is cached for them.
            try {
                sr = SpatialReference.create(Integer.parseInt(value));
            } catch (NumberFormatException e2) {
                // value may be EPSG wkt number or wkt string
                // we have to parse it and try both options
                try {
                    sr = SpatialReference.create(value);
                } catch (Exception e) {
                    AppLog.logFatalWithException(
                            "Failed to create correction spatial reference. Configured datum: " + value + e.getMessage(), e);
                    sr = null;
                }
            }
            UnityTransformationUtils.spatialReferenceMap.put(value, sr);
        }

        return sr;
    }

    @JsonIgnore
    public static GeographicTransformation getCorrectionDatumTransformationGT(String value, Boolean forward) {
        GeographicTransformation gtr;

        // Null or empty input returns null and is not cached.
        if (TextUtils.isEmpty(value)) {
            gtr = null;
        } else {
            // The direction is part of the key, e.g. "1234true", "1234false" and "1234null" are
            // three separate cache entries.
            String correctionDatumKey = value + forward;
            if(!UnityTransformationUtils.transformationMap.containsKey(correctionDatumKey)) {
                // Failed creations are cached as null, and containsKey then stops them from being
                // retried.
                UnityTransformationUtils.transformationMap.put(correctionDatumKey, createToWGS84Transformation(value, forward));
            }
            gtr = UnityTransformationUtils.transformationMap.get(correctionDatumKey);
        }
        return gtr;
    }
}
