// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;

public final class RelatedQueryParameters {
    private final RelationshipInfo relationshipInfo;

    public RelatedQueryParameters(RelationshipInfo relationshipInfo) {
        this.relationshipInfo = relationshipInfo;
    }

    public RelationshipInfo getRelationshipInfo() {
        return relationshipInfo;
    }
}
