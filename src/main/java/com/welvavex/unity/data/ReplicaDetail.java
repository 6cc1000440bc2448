/*
 * Wraps a replica item as a feature detail, passing -1, the item's first display text and its
 * createAttributes() result to the base constructor; toListItem turns it into a ReplicaListItem
 * with the same geometry.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.util.ReplicaItem;

public class ReplicaDetail extends FeatureDetail {

    private ReplicaItem replicaItem;

    public ReplicaDetail(ReplicaItem replicaItem, MapGeometry geometry) {
        super(null, geometry, -1L, replicaItem.getDisplayText1(), null, replicaItem.createAttributes());
        this.replicaItem = replicaItem;
    }

    public ReplicaItem getReplicaItem() {
        return replicaItem;
    }

    @Override
    public FeatureListItem toListItem() {
        return new ReplicaListItem(getReplicaItem(), getGeometry());
    }
}
