/*
 * Holds reusable Compose lambdas as mutable static fields, grouped by the screen that uses them: a
 * search hint, a search icon and a cancel label for a pick list dialog, plus a centered
 * downloading spinner and a copy of it wrapped in the app theme. The themed lambda reads the
 * spinner field each time it runs, so reassigning that field changes both.
 */
package com.welvavex.unity.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import com.welvavex.unity.compose.common.IntermediateCircularProgressIndicator
import com.welvavex.unity.ui.compose.composables.mediumTextStyle
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.getString2

object ComposableSingletons {
    object PickListDialogComposableLambdas {
        /**
         * An unspecified color lets Text fall back to its style or the local content color.
         */
        @JvmField
        var searchHintLambda: @Composable () -> Unit = {
                Text(
                    text = getString2(R.string.search_hint),
                    color = Color.Unspecified,
                )
        }

        /**
         * The empty string is the content description, and an unspecified tint draws the icon in
         * its own colors.
         */
        @JvmField
        var iconLambda: @Composable () -> Unit = {
                Icon(Icons.Default.Search,
                    "",
                    Modifier.size(25.dp),
                    Color.Unspecified
                )
        }

        /**
         * The RowScope receiver lets this lambda fill a Row-based content slot.
         */
        @JvmField
        var cancelButtonLambda: @Composable RowScope.() -> Unit = {
                Text(
                    text = getString2(R.string.cancel),
                    style = mediumTextStyle(color = MaterialTheme.colors.primary),
                )
        }
    }

    object DomainItemListScreenLambdas {


        // region DomainItemListScreenKt
        @JvmField
        var downloadingIndicatorLambda: @Composable () -> Unit = {
                Box(Modifier.fillMaxSize(), Alignment.Center) {
                    IntermediateCircularProgressIndicator(getString2(R.string.work_activities_downloading))
                }
        }

        /**
         * Composables inside the spinner read UnityAppTheme's values.
         */
        @JvmField
        var themedLambda: @Composable () -> Unit = {
                UnityAppTheme { downloadingIndicatorLambda() }
            }

    }



}
