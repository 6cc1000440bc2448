// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

import org.json.JSONArray;
import org.json.JSONObject;

/** How a graphic or feature is drawn (the stand-in keeps it; it draws no map). */
public abstract class Symbol {
    /** A symbol from its ArcGIS REST JSON (esriSMS, esriSLS, esriSFS); null for other kinds. */
    static Symbol fromJson(JSONObject json) {
        if (json == null) return null;
        String type = json.optString("type");
        int color = color(json.optJSONArray("color"));
        String style = json.optString("style");
        switch (type) {
            case "esriSMS": {
                SimpleMarkerSymbol s = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.from(style), color, (float) json.optDouble("size", 8));
                JSONObject outline = json.optJSONObject("outline");
                if (outline != null) s.setOutline(line(outline));
                return s;
            }
            case "esriSLS":
                return line(json);
            case "esriSFS": {
                JSONObject outline = json.optJSONObject("outline");
                return new SimpleFillSymbol(SimpleFillSymbol.Style.from(style), color, outline == null ? null : line(outline));
            }
            default:
                return null;
        }
    }

    private static SimpleLineSymbol line(JSONObject json) {
        return new SimpleLineSymbol(SimpleLineSymbol.Style.from(json.optString("style")), color(json.optJSONArray("color")),
                (float) json.optDouble("width", 1));
    }

    private static int color(JSONArray rgba) {
        if (rgba == null || rgba.length() < 3) return 0;
        int a = rgba.length() > 3 ? rgba.optInt(3, 255) : 255;
        return (a << 24) | (rgba.optInt(0) << 16) | (rgba.optInt(1) << 8) | rgba.optInt(2);
    }
}
