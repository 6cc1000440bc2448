/*
 * Wraps a dropdown popup entry as a Serializable dialog argument, used here for the query download
 * confirmation.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.compose.content.dropdownpopup.DropdownPopupDisplayItem
import java.io.Serializable

internal data class DropdownPopupDisplayItemArg (val dropdownPopupDisplayItem: DropdownPopupDisplayItem):
    Serializable
