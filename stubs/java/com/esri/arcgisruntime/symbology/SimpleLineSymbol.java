// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends LineSymbol {
    public enum Style {
        DASH, DASH_DOT, DASH_DOT_DOT, DOT, NULL, SOLID;

        static Style from(String json) {
            String name = json == null ? "" : json.replace("esriSLS", "");
            for (Style s : values()) if (s.name().replace("_", "").equalsIgnoreCase(name)) return s;
            return SOLID;
        }
    }

    private Style style;

    public SimpleLineSymbol() {
        this(Style.SOLID, 0xFF000000, 1f);
    }

    public SimpleLineSymbol(Style style, int color, float width) {
        this.style = style;
        this.color = color;
        this.width = width;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
