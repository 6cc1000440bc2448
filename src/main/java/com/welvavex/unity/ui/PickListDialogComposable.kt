/*
 * Renders a searchable pick list for a dialog: a search field, rows of headers and clickable
 * items, and a cancel button. Each dialog keeps the full item list plus a remembered
 * SnapshotStateList copy. On each keystroke, filterPickListItems clears and refills that copy, and
 * ListView recomposes from it. TemplatePickerDialog also takes a title from the items and can show
 * a back row, depending on the current page. PickListDialog shows the items as given. Item clicks,
 * back and cancel are only passed up through the callbacks.
 */
package com.welvavex.unity.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.unity.R
import com.welvavex.unity.cityworks.ui.AssetTemplatePage
import com.welvavex.unity.ui.compose.composables.ImageButton
import com.welvavex.unity.ui.compose.composables.mediumTextStyle
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.util.getString

import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.KeyboardArrowRight

@Composable
fun BackNavigationView(onBackClicked: () -> Unit, backButtonLabel: String) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(top = 6.dp, bottom = 6.dp)
    ) {
        // The whole padded row is the click target, so both the arrow icon and the label trigger
        // onBackClicked.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .clickable {
                    onBackClicked()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = "",
                tint = Color.Blue
            )
            Text(
                text = backButtonLabel,
                style = mediumTextStyle(color = Color.Blue),
                modifier = Modifier.padding(
                    start = 5.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = 0.dp
                )
            )
        }
    }
}

@Composable
fun TemplatePickerDialog(
    pickListItems: List<PickListItem<*>>?,
    currentPage: AssetTemplatePage,
    onListItemClicked: (listItem: PickListItem<Any>) -> Unit,
    onBackClicked: () -> Unit,
    onCancelDialogClicked: () -> Unit
) {
    // The first item without a value serves as the dialog title
    var title = ""
    // The title is the text of the first item whose value is null; if there is none, or the list
    // is null, the title stays empty.
    pickListItems?.let {
        title = pickListItems.firstOrNull { it.value == null }?.text ?: ""
    }
    // Items with a null value, including the one used as title, are left out of both the shown
    // list and the search base.
    val listItems: List<PickListItem<*>> =
        if (pickListItems != null) pickListItems.filter { it.value != null }.toList()
        else listOf()
    // remember has no key, so this copy is built on first composition only. After that, only
    // filterPickListItems changes its contents.
    val listContent = remember { listItems.toMutableStateList() }

    UnityAppTheme {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(15.dp),
                style = mediumTextStyle(fontWeight = FontWeight.Medium, color = Color.DarkGray)
            )

            // The text is lowercased and trimmed here because filterPickListItems expects a
            // ready-made needle. For example, "  Pump " becomes "pump", which matches an item
            // "Water Pump".
            SearchView(
                onSearchTextChange = { searchText ->
                    filterPickListItems(searchText.lowercase().trim(), listItems, listContent)
                },
                onSearchTextCleared = { _ ->
                    filterPickListItems("", listItems, listContent)
                }
            )
            Divider()

            // The empty branch means ASSET_GROUP and FILTERED_TEMPLATE pages show no back row or
            // its divider.
            if (currentPage == AssetTemplatePage.ASSET_GROUP
                || currentPage == AssetTemplatePage.FILTERED_TEMPLATE
            ) {
            } else {
                BackNavigationView(
                    onBackClicked,
                    backButtonLabel = when (currentPage) {
                        // ASSET_TYPE leads back to the asset group. Every other page that reaches
                        // this branch is labelled as going back to the asset type.
                        AssetTemplatePage.ASSET_TYPE -> getString(R.string.back_to_asset_group)
                        else -> getString(R.string.back_to_asset_type)
                    }
                )
                Divider()
            }

            ListView(
                list = listContent,
                onListItemClicked = onListItemClicked,
                onCancelDialogClicked = onCancelDialogClicked
            )
        }
    }
}

@Composable
fun PickListDialog(
    pickListItems: List<PickListItem<*>>?,
    onListItemClicked: (listItem: PickListItem<Any>) -> Unit,
    onCancelDialogClicked: () -> Unit
) {
    // This stays null when pickListItems is null, and ListView then shows the no-results text.
    // Unlike TemplatePickerDialog, null-valued items are kept here.
    val listContent = remember { pickListItems?.toMutableStateList() }

    UnityAppTheme {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // This field uses the default 0 dp border and no surrounding box, unlike SearchView.
            SearchViewTextField(
                onSearchTextChange = { searchText ->
                    filterPickListItems(searchText.lowercase().trim(), pickListItems, listContent)
                },
                onSearchTextCleared = { _ ->
                    filterPickListItems("", pickListItems, listContent)
                }
            )
            ListView(
                list = listContent,
                onListItemClicked = onListItemClicked,
                onCancelDialogClicked = onCancelDialogClicked
            )
        }
    }
}

@Composable
private fun SearchView(
    onSearchTextChange: (searchText: String) -> Unit,
    onSearchTextCleared: (searchText: String) -> Unit
) {
    // The outer box draws the grey frame and padding, while the inner field gets its own 1 dp
    // border.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp, bottom = 10.dp)
        .border(
            BorderStroke(1.dp, Color.Gray),
        )) {
        SearchViewTextField(
            borderWidth = 1.dp,
            onSearchTextChange = onSearchTextChange,
            onSearchTextCleared = onSearchTextCleared
        )
    }
}

@Composable
private fun ListHeaderText(item: PickListItem<*>) {
    Text(
        text = item.text,
        modifier = Modifier.padding(15.dp),
        style = mediumTextStyle(
            fontWeight = FontWeight.Medium,
            color = Color.DarkGray
        ),
    )
}

@Composable
private fun ListItemText(
    item: PickListItem<*>,
    onListItemClicked: (listItem: PickListItem<Any>) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The cast is unchecked, since the type argument is erased at runtime. The
                // callback must not rely on the value's actual type.
                @Suppress("UNCHECKED_CAST")
                onListItemClicked(item as PickListItem<Any>)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = item.text,
            modifier = Modifier.padding(start = 35.dp, top = 16.dp, bottom = 16.dp, end = 10.dp),
            style = mediumTextStyle(color = Color.Gray)
        )

        // The arrow is decoration only; the click behaviour is the same with or without it.
        if (item.showDrillDownArrow) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = "",
                modifier = Modifier.padding(end = 10.dp),
                tint = Color.Gray
            )
        }
    }
}

@Composable
private fun ListView(
    list: List<PickListItem<*>>?,
    onListItemClicked: (listItem: PickListItem<Any>) -> Unit,
    onCancelDialogClicked: () -> Unit
) {
    // A null or empty list, whether from the start or after a search with no matches, replaces the
    // whole list and the cancel button with the no-results text.
    if (!list.isNullOrEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // weight(1f) lets the lazy list take only the height left over, so the divider and
            // cancel button stay below it instead of being pushed off screen.
            LazyColumn(Modifier.weight(1f)) {
                // Header items are not clickable. Every row, header or not, is followed by a
                // divider.
                items(list) { pickListItem ->
                    if (pickListItem.isHeader) {
                        ListHeaderText(pickListItem)
                    } else {
                        ListItemText(
                            pickListItem, onListItemClicked = onListItemClicked
                        )
                    }
                    Divider()
                }
            }
            Divider()
            DismissDialogView(onCancelDialogClicked)
        }
    } else {
        NoSearchResults()
    }
}

@Composable
private fun SearchViewTextField(
    borderWidth: Dp = 0.dp,
    onSearchTextChange: (searchText: String) -> Unit,
    onSearchTextCleared: (searchText: String) -> Unit
) {
    // The text is held locally, so each SearchViewTextField instance keeps its own query across
    // recompositions. The parent only sees it through the callbacks.
    var searchText by remember { mutableStateOf("") }
    TextField(
        value = searchText,
        onValueChange = {
            searchText = it
            onSearchTextChange(searchText)
        },
        modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(borderWidth, Color.Gray)),
        singleLine = true,
        shape = RectangleShape,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.White,
        ),
        textStyle = mediumTextStyle(),
        placeholder = { Text(text = "Search...") },
        leadingIcon = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_search),
                contentDescription = "",
                tint = Color.Gray
            )
        },
        trailingIcon = {
            if (searchText.isNotEmpty()) {
                // The clear button appears only while there is text. It empties the field and
                // reports an empty string, which makes the callers restore the full list.
                ImageButton(Icons.Default.Clear, Color.Gray) {
                    searchText = ""
                    onSearchTextCleared(searchText)
                }
            }
        }
    )
}

@Composable
private fun DismissDialogView(onCancelDialogClicked: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End
    ) {
        Button(
            onClick = {
                onCancelDialogClicked()
            },
            modifier = Modifier.padding(6.dp),
            content = {
                Text(
                    text = getString(R.string.cancel_label)
                )
            }
        )
    }
}

@Composable
private fun NoSearchResults() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No items matched search
        Text(
            text = getString(R.string.work_order_list_empty_hint),
            color = Color.Gray,
            fontSize = 18.sp
        )
    }
}

/**
 * The caller must pass searchText already lowercased. The comparison lowercases only the item
 * text, so an uppercase needle never matches. For example, "pu" on ["Pumps" header, "Pump A",
 * "Valve"] leaves ["Pump A"], because headers are always dropped while filtering.
 */
fun filterPickListItems(
    searchText: String,
    list: List<PickListItem<*>>?,
    mutableList: SnapshotStateList<PickListItem<*>>?
) {
    // An empty query restores every item of list, headers included, in the original order.
    if (searchText.isEmpty()) {
        // The state list is cleared and refilled in place rather than replaced, so composables
        // holding the same SnapshotStateList see the change and recompose.
        mutableList?.clear()
        if (list != null && mutableList != null) mutableList.addAll(list)

    } else {
        mutableList?.clear()
        // If list is null the state list is left empty, so ListView shows the no-results text.
        if (list != null) mutableList?.addAll(
            list.filter {
                // Item text is trimmed before matching, so surrounding spaces in an item never
                // block a match. Spaces inside the query still have to match exactly.
                it.text.lowercase().trim().contains(searchText) && !it.isHeader
            }
        )
    }
}
