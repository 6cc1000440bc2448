// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends FillSymbol {
    public enum Style {
        BACKWARD_DIAGONAL, CROSS, DIAGONAL_CROSS, FORWARD_DIAGONAL, HORIZONTAL, NULL, SOLID, VERTICAL;

        static Style from(String json) {
            String name = json == null ? "" : json.replace("esriSFS", "");
            for (Style s : values()) if (s.name().replace("_", "").equalsIgnoreCase(name)) return s;
            return SOLID;
        }
    }

    private Style style;

    public SimpleFillSymbol(Style style, int color, LineSymbol outline) {
        this.style = style;
        this.color = color;
        this.outline = outline;
    }

    public Style getStyle() {
        return style;
    }
}
