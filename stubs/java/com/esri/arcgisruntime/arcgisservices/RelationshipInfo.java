// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

/** One relationship of a layer: the related table and this layer's role in it. */
public final class RelationshipInfo {
    private final int id;
    private final int relatedTableId;
    private final RelationshipRole role;

    RelationshipInfo(int id, int relatedTableId, RelationshipRole role) {
        this.id = id;
        this.relatedTableId = relatedTableId;
        this.role = role;
    }

    public int getId() {
        return id;
    }

    public int getRelatedTableId() {
        return relatedTableId;
    }

    public RelationshipRole getRole() {
        return role;
    }
}
