/*
 * Carries serializable extra results of an isolation trace: geometries keyed by name, the
 * isolation point, the valves that were skipped and a map service id.
 */
package com.welvavex.unity.model.work;

import com.welvavex.unity.data.MapGeometry;

import java.io.Serializable;
import java.util.HashMap;

public class IsolationTraceExtras implements Serializable {

    public IsolationTraceExtras() { }

    private static final long serialVersionUID = 4930165646000438553L;

    public HashMap<String, MapGeometry> getGpServiceGeometries() {
        return gpServiceGeometries;
    }

    /**
     * Returns this so calls can be chained, as setMapServiceId does, while the other two setters
     * return nothing.
     */
    public IsolationTraceExtras setGpServiceGeometries(HashMap<String, MapGeometry> gpServiceGeometries) {
        this.gpServiceGeometries = gpServiceGeometries;
        return this;
    }

    public MapGeometry getIsolationPoint() {
        return isolationPoint;
    }

    public void setIsolationPoint(MapGeometry isolationPoint) {
        this.isolationPoint = isolationPoint;
    }

    public MapGeometry[] getSkippedValves() {
        return skippedValves;
    }

    public void setSkippedValves(MapGeometry[] skippedValves) {
        this.skippedValves = skippedValves;
    }

    public Long getMapServiceId() {
        return mapServiceId;
    }

    public IsolationTraceExtras setMapServiceId(Long mapServiceId) {
        this.mapServiceId = mapServiceId;
        return this;
    }

    /**
     * Each field keeps the reference it was given, so later changes to a passed map or array show
     * through the getters.
     */
    private HashMap<String, MapGeometry> gpServiceGeometries;
    private MapGeometry isolationPoint;
    private MapGeometry[] skippedValves;
    private Long mapServiceId;
}
