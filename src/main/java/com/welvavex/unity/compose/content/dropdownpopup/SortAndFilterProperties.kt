/*
 * Header flags for which sort and filter icons show, and whether filters are active or available.
 */
package com.welvavex.unity.compose.content.dropdownpopup

data class SortAndFilterProperties(
    val showSortIcon: Boolean = true,
    val showFilterIcon: Boolean = true,
    val isFilterApplied: Boolean = false,
    val isSelectedFiltersAvailable: Boolean = false
)
