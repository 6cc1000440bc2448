package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.unity.json.JsonObject;
import com.welvavex.unity.map.json.EsriErrorJson;

/**
 * Base class for objects that may have arcgis errors
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ArcgisJsonObject extends JsonObject {
    /**
     * Generated Serial Version UID
     */
    private static final long serialVersionUID = 1684024307915325760L;

    /** Any arcgis error that occurred when retrieving the object */
    private EsriErrorJson error;

    /**
     * @return the error
     */
    public EsriErrorJson getError() {
        return this.error;
    }

    /**
     * @return true if there is an error, false otherwise
     */
    public boolean isError() {
        // Only the presence of an error object counts. Its contents are not inspected, so an error
        // object with no fields still makes this return true.
        return error != null;
    }

    /**
     * @param error the error to set
     */
    public void setError(final EsriErrorJson error) {
        this.error = error;
    }
}
