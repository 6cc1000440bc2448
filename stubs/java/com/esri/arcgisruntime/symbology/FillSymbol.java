// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

public abstract class FillSymbol extends Symbol {
    int color;
    LineSymbol outline;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LineSymbol getOutline() {
        return outline;
    }

    public void setOutline(LineSymbol outline) {
        this.outline = outline;
    }
}
