package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.h
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import tabicons.i_2
import tabicons.k_2

/**
 * Both lambdas are declared var on one shared object, so reassigning either one changes it for
 * every caller that reads it.
 */
internal object ComposableSingletonsDomainItemSortAndFilterBarKt {
    /**
     * The "Sort" string is the icon's content description.
     */
    var sortAndFilterLambda: @Composable () -> Unit = {
        Icon(k_2.a(i_2.a), "Sort")
    }
    var manageQueriesLambda: @Composable RowScope.() -> Unit = {
        Text(
            "Manage Queries",
            Modifier.h(),
            textAlign = TextAlign.f()
        )
    }
}
