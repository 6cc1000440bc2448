/*
 * Holds an ArcGIS rectangular extent, built either by parsing JSON through fromJson or by setting
 * its four corner coordinates directly, plus an optional spatial reference. Each coordinate starts
 * at -1, and validate treats that value as unset. validate first validates the nested spatial
 * reference, whose failure is thrown straight away. It then collects the base class's missing
 * fields and its own into a single DataValidationException. equals and hashCode both cover all
 * four coordinates and the spatial reference, so the two stay consistent.
 */
package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An arcgis extent. Starts off like this:
 * 
 * <pre>
 *  {
 *      xmin: -2105984.731095243,
 *      ymin: 2213478.30576208,
 *      xmax: 759645.4816460132,
 *      ymax: 6190765.194759655,
 *      spatialReference: { "wkid": 102100 }
 *  }
 * </pre>
 * 
 *         Note: This doesn't contain all the JSON elements for the
 *         URL/restadmin/directory/arcgis/rest/services/{ServiceName}. Only ones
 *         currently used will be added for now.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class ExtentJson extends JsonObject {
    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -1L;

    // Returns null rather than throwing when parsing fails, after logging the IOException, so
    // callers must check for null before use.
    public static ExtentJson fromJson(final String json) {
        ExtentJson result = null;

        try {
            // The class annotation makes the parse skip unknown properties and the "valid" and
            // "jsonDataType" names, so only the known extent fields are bound.
            result = JsonMapper.getMapper().readValue(json, ExtentJson.class);
        }
        catch (final IOException ioEx) {
            AppLog.logFatalWithException(
                    "Error parsing extent json: " + ioEx.getMessage(), ioEx);
        }

        return result;
    }

    // -1 marks a coordinate as not yet set; validate reports any coordinate still equal to -1,
    // including one whose real value is -1.
    private double xmin = -1, ymin = -1, xmax = -1, ymax = -1;

    private SpatialReferenceJson spatialReference;

    /**
     * 
     * Construct an empty instance
     */
    public ExtentJson() {
    }

    // Leaves spatialReference null, so validate reports "spatialReference" until
    // setSpatialReference is called.
    public ExtentJson(final double xmin, final double ymin, final double xmax,
            final double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final ExtentJson that = (ExtentJson) o;

        // Double.compare treats two NaN values as equal and tells 0.0 from -0.0, which matches the
        // bit-level hashing in hashCode.
        if (Double.compare(that.xmax, xmax) != 0) {
            return false;
        }
        if (Double.compare(that.xmin, xmin) != 0) {
            return false;
        }
        if (Double.compare(that.ymax, ymax) != 0) {
            return false;
        }
        if (Double.compare(that.ymin, ymin) != 0) {
            return false;
        }
        if (spatialReference != null ? !spatialReference
                .equals(that.spatialReference) : that.spatialReference != null) {
            return false;
        }

        return true;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ARCGIS_EXTENT;
    }

    /**
     * @return the spatialReference
     */
    public SpatialReferenceJson getSpatialReference() {
        return spatialReference;
    }

    /**
     * @return the xmax
     */
    public double getXmax() {
        return xmax;
    }

    /**
     * @return the xmin
     */
    public double getXmin() {
        return xmin;
    }

    /**
     * @return the ymax
     */
    public double getYmax() {
        return ymax;
    }

    /**
     * @return the ymin
     */
    public double getYmin() {
        return ymin;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds each double's 64-bit pattern into 32 bits by XOR-ing its high and low halves, then
        // combines the results with the usual factor of 31; for example, 0.0 has all-zero bits and
        // contributes 0.
        temp = Double.doubleToLongBits(xmin);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(ymin);
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(xmax);
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(ymax);
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        result = (31 * result)
                + (spatialReference != null ? spatialReference.hashCode() : 0);
        return result;
    }

    /**
     * @param spatialReference
     *            the spatialReference to set
     */
    public void setSpatialReference(
            final SpatialReferenceJson spatialReference) {
        this.spatialReference = spatialReference;
    }

    /**
     * @param xmax
     *            the xmax to set
     */
    public void setXmax(final double xmax) {
        this.xmax = xmax;
    }

    /**
     * @param xmin
     *            the xmin to set
     */
    public void setXmin(final double xmin) {
        this.xmin = xmin;
    }

    /**
     * @param ymax
     *            the ymax to set
     */
    public void setYmax(final double ymax) {
        this.ymax = ymax;
    }

    /**
     * @param ymin
     *            the ymin to set
     */
    public void setYmin(final double ymin) {
        this.ymin = ymin;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public void validate() throws DataValidationException {
        // A failing spatial reference throws its own exception here, before any of this extent's
        // missing fields are gathered.
        if (spatialReference != null) {
            spatialReference.validate();
        }

        final List<String> missingFields = new ArrayList<String>();

        try {
            super.validate();
        }
        catch (final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        // For example, an extent parsed without "xmin" and "ymax" keeps -1 in both and is reported
        // as missing "xmin" and "ymax".
        if (xmin == -1) {
            missingFields.add("xmin");
        }

        if (ymin == -1) {
            missingFields.add("ymin");
        }

        if (xmax == -1) {
            missingFields.add("xmax");
        }

        if (ymax == -1) {
            missingFields.add("ymax");
        }

        if (spatialReference == null) {
            missingFields.add("spatialReference");
        }

        // All problems go out in one exception, so the caller sees every missing field at once.
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
