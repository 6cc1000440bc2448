/*
 * Lists the three kinds of snackbar message: warning, error and success.
 */
package com.welvavex.unity.ui.compose.composables

enum class SnackbarType {
    WARNING,
    ERROR,
    SUCCESS
}
