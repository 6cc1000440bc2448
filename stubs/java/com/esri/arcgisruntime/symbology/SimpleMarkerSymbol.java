// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends MarkerSymbol {
    public enum Style {
        CIRCLE, CROSS, DIAMOND, SQUARE, TRIANGLE, X;

        static Style from(String json) {
            for (Style s : values()) if (("esriSMS" + s.name()).equalsIgnoreCase(json)) return s;
            return CIRCLE;
        }
    }

    private Style style;
    private int color;
    private float size;
    private SimpleLineSymbol outline;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.style = style;
        this.color = color;
        this.size = size;
    }

    public SimpleMarkerSymbol(Style style, int color, int size) {
        this(style, color, (float) size);
    }

    public Style getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }
}
