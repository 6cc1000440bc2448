/*
 * Holds composable lambdas for the form list, each created once as an object property and then
 * reused. Each lambda's receiver fixes where it fits: a lazy list item, a row such as a button's
 * content, or a column such as a menu body.
 */
package com.welvavex.unity.compose.content.formlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welvavex.unity.compose.FormListLabels
import com.welvavex.unity.compose.common.NoSearchResults
import com.welvavex.unity.compose.common.TextStyles
import com.welvavex.unity.compose.common.CommonColors

object ComposableSingletonsFormListContentKt {
    /**
     * Fills the row width and centres the no-results message inside 50dp padding on every side.
     */
    val noSearchResultsItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(50.dp),
            contentAlignment = Alignment.Center
        ) {
            NoSearchResults()
        }
    }

    /**
     * Medium-weight label for the view-on-map button.
     */
    val viewOnMapButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = FormListLabels.viewOnMap,
            style = TextStyles.createTextStyle(FontWeight.Medium, CommonColors.swatch1)
        )
    }

    // The dropdown popup menu gets no extra content here.
    val emptyDropdownPopupMenuContent: @Composable ColumnScope.() -> Unit = {}
}
