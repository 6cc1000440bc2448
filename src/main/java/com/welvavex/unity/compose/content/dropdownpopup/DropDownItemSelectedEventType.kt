package com.welvavex.unity.compose.content.dropdownpopup

/**
 * Types of items that can be selected in the dropdown popup.
 */
enum class DropDownItemSelectedEventType {
    // List Queries item is selected.
    Queries,

    // Manage Queries item is selected.
    ManageQueries,

    // Sort item is selected.
    Sort,

    // Filter item is selected.
    Filter
}
