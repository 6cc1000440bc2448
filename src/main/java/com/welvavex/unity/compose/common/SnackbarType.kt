/*
 * Lists the three kinds of snackbar: warning, error and success.
 */
package com.welvavex.unity.compose.common

enum class SnackbarType {
    WARNING,
    ERROR,
    SUCCESS
}
