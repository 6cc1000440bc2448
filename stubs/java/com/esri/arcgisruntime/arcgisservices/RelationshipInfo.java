// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

/** One relationship of a layer: the related table and this layer's role in it. */
public final class RelationshipInfo {
    private final int id;
    private final RelationshipRole role;

    RelationshipInfo(int id, RelationshipRole role) {
        this.id = id;
        this.role = role;
    }

    public int getId() {
        return id;
    }

    public RelationshipRole getRole() {
        return role;
    }
}
