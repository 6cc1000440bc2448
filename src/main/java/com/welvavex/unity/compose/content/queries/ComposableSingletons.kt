package com.welvavex.unity.compose.content.queries

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

/** Wrapper to store singletons. */
internal object ComposableSingletons {
    /** Composable lambdas used by the Manage Queries view. */
    internal object ManageQueriesView {
        /** Title of the top app bar. */
        internal val manageQueriesTitle: @Composable () -> Unit = {
            Text("Manage Queries")
        }

        /** Close icon of the top app bar. */
        internal val closeIcon: @Composable () -> Unit = {
            Icon(Icons.Filled.Close, "Close")
        }

        /** Actions of the top app bar (none). */
        internal val topAppBarActions: @Composable RowScope.() -> Unit = {
        }

        /** Content of the button that clears work activities. */
        internal val clearActivitiesButton: @Composable RowScope.() -> Unit = {
            Text("Clear Work Activities")
        }
    }
}
