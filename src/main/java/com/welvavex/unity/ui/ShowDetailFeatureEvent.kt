/*
 * Carries the feature to show in detail, an optional preloaded detail, flags for editability and
 * origin, and how the detail screen is presented.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.data.FeatureListItem

class ShowDetailFeatureEvent(
    private val featureListItem: FeatureListItem?,
    private val isReadOnly: Boolean,
    private val presentationType: PresentationType,
    private val isParentEditable: Boolean?,
    private val isFromDomainItemContext: Boolean?,
    private val featureDetail: FeatureDetail?
)
{
    enum class PresentationType { Push, Replace, FullScreen }
}
