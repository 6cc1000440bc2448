package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An arcgis spatial reference. Starts off like this:
 * 
 * <pre>
 *  "spatialReference": {
 *      "wkid": 102100,
 *      "latestWkid": 3857
 *  }
 * </pre>
 * 
 *         Note: This doesn't contain all the JSON elements for the
 *         URL/restadmin/directory/arcgis/rest/services/{ServiceName}. Only ones
 *         currently used will be added for now.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class SpatialReferenceJson extends JsonObject {
    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -1L;

    // -1 means no wkid was given. validate accepts -1 only when wkt is set.
    private int wkid = -1;

    private String wkt = null;

    // Equality and hash use wkid alone, and wkt is ignored. Two references built from different
    // wkt strings both get wkid 0 from setWkt and so compare equal.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final SpatialReferenceJson that = (SpatialReferenceJson) o;

        return wkid == that.wkid;

    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ARCGIS_SPATIAL_REFERENCE;
    }

    /**
     * @return the wkid
     */
    public int getWkid() {
        return wkid;
    }

    public String getWkt() {
        return wkt;
    }

    @Override
    public int hashCode() {
        return wkid;
    }

    /**
     * @param wkid
     *            the wkid to set
     */
    public void setWkid(final int wkid) {
        this.wkid = wkid;
    }

    /**
     * @param wkt
     *            the wkt to set
     */
    public void setWkt(final String wkt) {
        this.wkt = wkt;
        // Setting wkt discards any earlier wkid. During binding the order matters: a wkid that
        // arrives after wkt overwrites this 0.
        this.wkid = 0;
    }

    @Override
    public String toString() {
        // Only the wkid appears in the log text.
        return AppLog.buildLogMessageForId(wkid, null);
    }

    @Override
    public void validate() throws DataValidationException {
        final List<String> missingFields = new ArrayList<String>();

        try {
            super.validate();
        }
        catch (@SuppressWarnings("hiding") final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        // Passes when a wkid was set or wkt is non-null. After setWkt(null), wkid is 0, which also
        // passes.
        if ((wkid == -1) && (wkt == null)) {
            missingFields.add("wkid/wkt");
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
