/*
 * Describes one dropdown row. Selection and download state are Compose state, so assigning them
 * triggers recomposition, while count is a plain var and does not.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class DropdownPopupDisplayItem(
    val initialTitle: String = "",
    val queryId: Int = 0,
    private val isSelectedInitially: Boolean = false,
    val initialDownloadState: CityworksWorkOrderDownloadStatus = CityworksWorkOrderDownloadStatus.None,
    var count: Int = 0,
    val showCount: Boolean = false,
    val extras: Map<String, Any>? = null,
    val canLongClick: Boolean = false
) {
    val title by mutableStateOf(initialTitle)
    /**
     * Declared in the class body, so equals, hashCode and copy ignore it.
     */
    var isItemSelected by mutableStateOf(isSelectedInitially)
    var downloadState by mutableStateOf(initialDownloadState)
}
