/*
 * Shows a list of queries, each with a button that clears its cached work activities after the
 * user confirms. ManageQueriesScreen owns the scaffold and the coroutine scope that shows the
 * success snackbar. QueriesList owns the dialog state, which holds the index of the query waiting
 * for confirmation. QueryItem draws one row. Tapping a row's button stores that row's index.
 * Confirming marks the model as not cached, passes it to the caller's callback, closes the dialog
 * and then shows the snackbar.
 */
package com.welvavex.unity.compose.content.queries

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.ConfirmDialog
import com.welvavex.unity.compose.ConfirmDialogProperties
import com.welvavex.unity.compose.common.CommonColors
import com.welvavex.unity.compose.common.DefaultSnackbar
import com.welvavex.unity.compose.common.SnackbarType
import kotlinx.coroutines.launch

@Composable
fun ManageQueriesScreen(
    queries: List<ManageQueryModel>,
    onBackIconOnClick: () -> Unit,
    onClearWorkActivities: (ManageQueryModel) -> Unit,
) {

    // The same scaffold state is used both to launch the success message and to drive
    // DefaultSnackbar below, so both act on one snackbar host.
    val scaffoldState = rememberScaffoldState()
    // showSnackbar is a suspend function and click callbacks are not, so the scope launches it
    // from the QueriesList callback.
    val scope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = ComposableSingletons.ManageQueriesView.manageQueriesTitle,
                navigationIcon = {
                    IconButton(onClick = onBackIconOnClick) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                },
                actions = ComposableSingletons.ManageQueriesView.topAppBarActions
            )
        },
        snackbarHost = {
            scaffoldState.snackbarHostState
        },
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                QueriesList(queries = queries, onClearWorkActivities = onClearWorkActivities, showSnackbar = {
                    scope.launch {
                        // Any visible snackbar is dismissed first, so a second clear replaces the
                        // message instead of waiting behind it. showSnackbar then suspends until
                        // this one is dismissed or times out.
                        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                        scaffoldState.snackbarHostState.showSnackbar(
                            message = "Work activities have been cleared successfully.",
                            actionLabel = "X",
                        )
                    }
                })

                // Aligned to the bottom centre of the full-size Box, the snackbar draws over the
                // list. Its trailing lambda dismisses the current snackbar when its action is
                // used.
                DefaultSnackbar(
                    SnackbarType.SUCCESS,
                    scaffoldState.snackbarHostState,
                    Modifier.align(Alignment.BottomCenter),
                    Modifier
                        .padding(16.dp)
                        .border(1.dp, CommonColors.borderColor)
                ) {
                    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                }
            }

        }
    )

}

@Composable
fun QueriesList(
    queries: List<ManageQueryModel>,
    dialogInitialState: Int = -1,
    onClearWorkActivities: (ManageQueryModel) -> Unit,
    showSnackbar: () -> Unit,
) {
    // A value of -1 means no dialog is open, and any index from 0 up means the dialog is open for
    // that position in queries. With dialogInitialState = 0, the list first appears with the
    // dialog open for the first query.
    var confirmDialogState: Int by remember { mutableStateOf(dialogInitialState) }

    if (confirmDialogState >= 0) {
        // In the confirm handler, both reads of queries[confirmDialogState] must run before the
        // reset to -1. Otherwise they would index queries with -1 and throw.
        ConfirmDialog(
            dialogProperties = ConfirmDialogProperties(
                title = "Clear Work Activities",
                message = "All associated work activities of the query will be cleared from this device. Note that app will upload any work activity changes before clearing the data. Are you sure you want to continue?",
                confirmButtonText = "Clear",
                isCancellable = true
            ),
            onConfirmClick = {
                queries[confirmDialogState].isCached = false
                onClearWorkActivities(queries[confirmDialogState])
                confirmDialogState = -1
                showSnackbar()
            },
            onDismissCLick = {
                confirmDialogState = -1
            }
        )
    }


    LazyColumn(
        modifier = Modifier.padding(horizontal = 12.dp)
    ) {
        // Each item captures its own index, so a tap records that row's position. The model that
        // QueryItem passes to its callback is not used here.
        queries.forEachIndexed { index, manageQueryModel ->
            item {
                QueryItem(
                    query = manageQueryModel,
                    onClearWorkActivities = {
                        confirmDialogState = index
                    }
                )
            }
        }
    }
}

@Composable
fun QueryItem(
    query: ManageQueryModel,
    onClearWorkActivities: (ManageQueryModel) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f gives the name all the width the button leaves, so the button stays at
        // the row's end and long names wrap.
        Text(
            text = query.queryName,
            modifier = Modifier.weight(weight = 1f),
        )
        // The button is enabled only while the query is cached. Its border colour follows the same
        // flag: the primary colour when enabled, and a faded onSurface colour when disabled.
        Button(
            onClick = { onClearWorkActivities(query) },
            enabled = query.isCached,
            border = BorderStroke(
                1.dp,
                if (query.isCached) MaterialTheme.colors.primary
                else MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
            ),
            content = ComposableSingletons.ManageQueriesView.clearActivitiesButton
        )
    }
}
