/*
 * Keeps one composable ColumnScope lambda in an internal singleton; invoking it draws nothing.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFormListSortBarKt {
    var sortBarLambda: @Composable ColumnScope.() -> Unit = {}
}
