// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

/** One relationship of a layer: its id, this layer's role in it, the related table (its service layer id) and this layer's key field. */
public final class RelationshipInfo {
    private final int id;
    private final RelationshipRole role;
    private final long relatedTableId;
    private final String keyField;

    public RelationshipInfo(int id, RelationshipRole role, long relatedTableId, String keyField) {
        this.id = id;
        this.role = role;
        this.relatedTableId = relatedTableId;
        this.keyField = keyField;
    }

    public int getId() {
        return id;
    }

    public RelationshipRole getRole() {
        return role;
    }

    public long getRelatedTableId() {
        return relatedTableId;
    }

    public String getKeyField() {
        return keyField;
    }
}
