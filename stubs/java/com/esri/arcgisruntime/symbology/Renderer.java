// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Chooses the symbol of each feature or graphic. */
public abstract class Renderer {
    /** A simple or unique value renderer from its ArcGIS REST JSON; null for other kinds or bad JSON. */
    public static Renderer fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("renderer") && !o.has("type")) o = o.getJSONObject("renderer");
            switch (o.optString("type")) {
                case "simple":
                    return new SimpleRenderer(Symbol.fromJson(o.optJSONObject("symbol")));
                case "uniqueValue": {
                    UniqueValueRenderer r = new UniqueValueRenderer();
                    for (String key : new String[]{"field1", "field2", "field3"}) {
                        String field = o.optString(key, null);
                        if (field != null && !o.isNull(key)) r.getFieldNames().add(field);
                    }
                    r.setDefaultSymbol(Symbol.fromJson(o.optJSONObject("defaultSymbol")));
                    JSONArray infos = o.optJSONArray("uniqueValueInfos");
                    for (int i = 0; infos != null && i < infos.length(); i++) {
                        JSONObject info = infos.getJSONObject(i);
                        UniqueValueRenderer.UniqueValue v = new UniqueValueRenderer.UniqueValue();
                        v.setLabel(info.optString("label"));
                        v.setDescription(info.optString("description"));
                        v.setSymbol(Symbol.fromJson(info.optJSONObject("symbol")));
                        String value = info.optString("value", null);
                        if (value != null) {
                            String delimiter = o.optString("fieldDelimiter", ",");
                            for (String part : value.split(java.util.regex.Pattern.quote(delimiter), -1)) v.getValues().add(part);
                        }
                        r.getUniqueValues().add(v);
                    }
                    return r;
                }
                default:
                    return null;
            }
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
