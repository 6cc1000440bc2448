/*
 * Holds a confirm dialog's texts; buttons default to Ok/Cancel, non-cancellable.
 */
package com.welvavex.unity.compose

data class ConfirmDialogProperties(
    val title: String, val message: String, val confirmButtonText: String = "Ok", val dismissButtonText: String = "Cancel", val isCancellable: Boolean = false
)
