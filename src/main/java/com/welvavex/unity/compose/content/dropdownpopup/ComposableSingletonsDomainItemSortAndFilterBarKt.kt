/*
 * Keeps two composable lambdas as reassignable properties of an internal singleton: one draws the
 * filled sort icon, the other a full-width, centered "Manage Queries" label.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sort

internal object ComposableSingletonsDomainItemSortAndFilterBarKt {
    var sortAndFilterLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Sort, "Sort")
    }
    /**
     * It needs a RowScope receiver, so callers can run it only inside a Row-scoped content block.
     */
    var manageQueriesLambda: @Composable RowScope.() -> Unit = {
        Text(
            "Manage Queries",
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
