// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

/** A datum transformation: its steps in order. */
public final class GeographicTransformation {
    private final List<GeographicTransformationStep> steps;

    private GeographicTransformation(List<GeographicTransformationStep> steps) {
        this.steps = steps;
    }

    public static GeographicTransformation create(GeographicTransformationStep step) {
        return new GeographicTransformation(Collections.singletonList(step));
    }

    public List<GeographicTransformationStep> getSteps() {
        return steps;
    }

    public String getName() {
        StringBuilder sb = new StringBuilder();
        for (GeographicTransformationStep s : steps) {
            if (sb.length() > 0) sb.append(" + ");
            sb.append(s.getName());
        }
        return sb.toString();
    }
}
