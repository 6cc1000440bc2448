/*
 * Defines the events the view model sends to the UI as a closed set, so a `when` over UiEvent can
 * cover every case without an else branch.
 */
package com.welvavex.unity.viewmodel

import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureListItem

/**
 * UI events, including the action mode title updates
 * */
sealed class UiEvent {
    data class UpdateActionModeTitleEvent(val update : Boolean) : UiEvent()
    data class SearchViewSpaceVisibilityEvent(val visibility : Boolean) : UiEvent()
    data class LocateClickEvent(val subCategoryItem: ExpandableListSubCategoryItem) : UiEvent()
    data class LaunchFeatureDetailClickEvent (val featureListItem: FeatureListItem?) : UiEvent()
}
