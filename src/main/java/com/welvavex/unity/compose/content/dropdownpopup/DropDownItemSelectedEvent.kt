/*
 * Pairs a chosen dropdown item with the kind of selection event.
 */
package com.welvavex.unity.compose.content.dropdownpopup

data class DropDownItemSelectedEvent(
    val selectedItem: DropdownPopupDisplayItem,
    val eventType: DropDownItemSelectedEventType,
)
