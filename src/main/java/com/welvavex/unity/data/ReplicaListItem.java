/*
 * List entry for a replica item. It keeps the item and the geometry and passes -1, the item's
 * first display text and no further data to the base constructor.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.util.ReplicaItem;

public class ReplicaListItem extends FeatureListItem {

    private static final long serialVersionUID = -3647443285567607850L;

    private final ReplicaItem replicaItem;

    public ReplicaListItem(ReplicaItem replicaItem, MapGeometry geometry) {
        super(null, geometry, -1L, replicaItem.getDisplayText1(), null, null);
        this.replicaItem = replicaItem;
    }

    public ReplicaItem getReplicaItem() {
        return replicaItem;
    }

}
