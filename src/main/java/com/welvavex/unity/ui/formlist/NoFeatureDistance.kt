/*
 * Reports Double.MAX_VALUE for every item, matching the calculator's result for items without
 * geometry.
 */
package com.welvavex.unity.ui.formlist

import com.welvavex.unity.data.BaseDomainItemListItem

public object NoFeatureDistance: FeatureDistance {
    override fun distanceTo(featureListItem: BaseDomainItemListItem) = Double.MAX_VALUE
}
