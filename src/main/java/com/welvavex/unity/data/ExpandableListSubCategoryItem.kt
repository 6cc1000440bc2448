/*
 * Holds one child row of an expandable list; it can carry a feature, related items, a geocode
 * result or a replica item for the row to show.
 */
package com.welvavex.unity.data

import com.welvavex.unity.util.ReplicaItem

/**
 * categoryId is a String here, while the parent category item keys on an Int.
 */
data class ExpandableListSubCategoryItem(
    var categoryId: String = "",
    val subId: String? = null,
    var subCategoryName: String? = null,
    var isChecked: Boolean = false,
    var allowSelect: Boolean = false,
    var canViewDetails: Boolean = false,
    var canViewOnMap: Boolean = false,
    var locatorGeocodeResult: Any? = null,
    var featureListItem: FeatureListItem? = null,
    var hasRelatedItems: Boolean = false,
    var featureListItemList: List<RelatedFeatureListItem>? = null,
    var replicaItem: ReplicaItem? = null
)
