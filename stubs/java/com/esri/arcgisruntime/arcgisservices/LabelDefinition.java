// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONException;
import org.json.JSONObject;

/** A labelling rule, kept as its ArcGIS REST JSON (the stand-in draws no labels). */
public final class LabelDefinition {
    private final String json;

    private LabelDefinition(String json) {
        this.json = json;
    }

    public static LabelDefinition fromJson(String json) {
        try {
            return new LabelDefinition(new JSONObject(json).toString());
        } catch (JSONException | RuntimeException e) {
            throw new IllegalArgumentException("Invalid label definition JSON", e);
        }
    }

    public String toJson() {
        return json;
    }
}
