/*
 * Holds an option's label and whether it is enabled, true by default.
 */
package com.welvavex.unity.ui.compose.composables

data class RadioButtonModel(
    val name: String,
    val isEnabled: Boolean = true
)
