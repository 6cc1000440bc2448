// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

public final class RangeDomain extends Domain {
    private final Object minValue;
    private final Object maxValue;

    public RangeDomain(String name, Object minValue, Object maxValue) {
        super(name);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public Object getMinValue() {
        return minValue;
    }

    public Object getMaxValue() {
        return maxValue;
    }
}
