// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

/** Read-only parts of a polyline or polygon. */
public class ImmutablePartCollection extends AbstractList<ImmutablePart> {
    private final List<ImmutablePart> parts;

    ImmutablePartCollection(List<ImmutablePart> parts) {
        this.parts = parts;
    }

    @Override
    public ImmutablePart get(int index) {
        return parts.get(index);
    }

    @Override
    public int size() {
        return parts.size();
    }
}
