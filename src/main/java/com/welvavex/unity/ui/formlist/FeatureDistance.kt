/*
 * Declares how to measure a distance from some reference to a list item.
 */
package com.welvavex.unity.ui.formlist

import com.welvavex.unity.data.BaseDomainItemListItem

public interface FeatureDistance {
    fun distanceTo(featureListItem: BaseDomainItemListItem):Double
}
