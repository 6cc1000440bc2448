/*
 * Holds composable lambdas as objects for a toolbar and a progress dialog. The toolbar part is a
 * back-arrow icon. The dialog parts are a full-width progress bar, an empty placeholder and a body
 * with a cancel button. The button and its label both use the sync service singleton: the click
 * asks it to cancel, and the label reads whether cancelling is under way.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import com.welvavex.unity.util.getString
import com.welvavex.unity.ws.SyncServiceKt
import java.util.Locale

object ComposableSingletons {
    object ToolBarComposable {
        /**
         * The auto-mirrored arrow flips direction in right-to-left layouts, and "Back Button" is
         * the content description that accessibility services read.
         */
        val backButtonIconLambda: @Composable () -> Unit = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                "Back Button"
            )
        }
    }

    object ProgressDialog {
        // Label switches once a cancel request is already running
        val cancelButtonLambda: @Composable RowScope.() -> Unit = {
            Text(
                (if (SyncServiceKt.getInstance().isCancelling()) getString(
                    R.string.cancelling
                ) else getString(
                    R.string.cancel
                )).uppercase(Locale.ROOT)
            )
        }
        /**
         * The padding order is start, top, end, bottom, so the button gets 20dp at the sides and
         * bottom and none above, and CenterEnd puts it at the trailing edge.
         */
        val dialogBodyLambda: @Composable () -> Unit = {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        20.dp,
                        0.dp,
                        20.dp,
                        20.dp
                    ),
                Alignment.CenterEnd
            ) {
                TextButton(
                    {
                        // The click only calls cancel on the service and changes no dialog state
                        // here.
                        SyncServiceKt.getInstance()
                            .cancel()
                    },
                    content = ComposableSingletons.ProgressDialog.cancelButtonLambda
                )
            }
        }
        /**
         * This lambda emits no UI.
         */
        val placeholderLambda: @Composable () -> Unit = {
        }
        /**
         * Because no progress value is passed, the bar animates as indeterminate.
         */
        val progressIndicatorLambda: @Composable () -> Unit = {
            LinearProgressIndicator(
                Modifier.fillMaxWidth()
            )
        }
    }
}
