/*
 * Builds a full-width Material top app bar inside the app theme, driven entirely by its
 * parameters. The title slot shows the title text when titleData allows it, followed by the
 * optional search composable. The navigation slot shows either a drawer button or a back arrow.
 * Each entry in actionItems becomes one action button, chosen by its TickState subtype, and a
 * click passes that same item back to onActionClicked. The two boolean flags only swap which
 * drawable is drawn, and two private helpers render the title text and the dimmable icon buttons.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.ui.compose.theme.UnityAppTheme

/**
 * Holds no state of its own, so the bar recomposes from whatever the caller passes. Buttons appear
 * in the same order as actionItems, and duplicate entries give duplicate buttons.
 * toolbarBackgroundColorId must be a color resource id because it is resolved through
 * colorResource.
 */
@Composable
fun ToolBarComposable(
    titleData: ToolBarTitleData,
    toolbarBackgroundColorId: Int,
    toolBarElevation: Dp = 5.dp,
    searchField: (@Composable () -> Unit)? = null,
    actionItems: List<TickState>,
    hasUnsyncedData: Boolean,
    showOtherAppsWorkOrderIndicator: Boolean,
    onBackButtonClicked: () -> Unit,
    onDrawerButtonClicked: () -> Unit = {},
    onActionClicked: (TickState) -> Unit
) {
    UnityAppTheme {
        Box(modifier = Modifier.fillMaxWidth()) {

            TopAppBar(
                title = {
                    if (titleData.isTitleVisible) {
                        // When the title is visible and searchField is non-null, both are emitted
                        // into the title slot, with the title first.
                        TopBarTitle(titleData.title)
                    }
                    searchField?.invoke()
                },
                navigationIcon = {
                    if (titleData.showDrawerIcon) {
                        // The drawer icon switches to its active drawable only while
                        // showOtherAppsWorkOrderIndicator is true.
                        val drawerIcon = if (showOtherAppsWorkOrderIndicator) {
                            R.drawable.ic_drawer_menu_button_active
                        } else {
                            R.drawable.ic_drawer_menu_button
                        }
                        IconButton(onClick = onDrawerButtonClicked) {
                            // Color.Unspecified keeps the drawable's own colors instead of
                            // applying a tint, unlike the back arrow, which is tinted onPrimary.
                            Icon(
                                painter = painterResource(id = drawerIcon),
                                contentDescription = "Drawer Button",
                                tint = Color.Unspecified
                            )
                        }
                    } else {
                        // The back button appears only when the drawer icon is hidden.
                        // onDrawerButtonClicked defaults to a no-op, so callers that never show
                        // the drawer can omit it.
                        IconButton(onClick = onBackButtonClicked) {
                            Icon(
                                Icons.Default.ArrowBack,
                                contentDescription = "Back Button",
                                tint = MaterialTheme.colors.onPrimary
                            )
                        }
                    }
                },
                actions = {
                    actionItems.forEach { actionItem ->
                        when (actionItem) {

                            is TickState.EmptyState -> AppBarIcon(
                                painter = painterResource(id = R.drawable.ic_action_map),
                                contentDescription = "Toolbar Map",
                            ) {
                                // Each click hands back the item instance itself, so the caller
                                // can branch on its subtype and read its fields.
                                onActionClicked.invoke(actionItem)
                            }
                            is TickState.CheckedState -> {
                                // hasUnsyncedData only selects between the two overflow drawables.
                                val overflowIcon = if (hasUnsyncedData) {
                                    R.drawable.ic_action_overflow_white_active
                                } else {
                                    R.drawable.ic_action_overflow_white
                                }
                                // Uses IconButton directly rather than AppBarIcon, because
                                // AppBarIcon would tint the drawable with onPrimary and hide its
                                // own colors.
                                IconButton(onClick = { onActionClicked.invoke(actionItem) }) {
                                    Icon(
                                        painter = painterResource(id = overflowIcon),
                                        contentDescription = "Toolbar Overflow",
                                        tint = Color.Unspecified
                                    )
                                }
                            }
                            is TickState.UncheckedState -> AppBarIcon(
                                painter = painterResource(id = R.drawable.ic_action_search),
                                contentDescription = "Toolbar Search",
                            ) {
                                onActionClicked.invoke(actionItem)
                            }
                            is TickState.Tick -> AppBarIcon(
                                painter = painterResource(id = R.drawable.ic_action_ok),
                                contentDescription = "Toolbar Tick",
                                isEnabled = actionItem.isEnabled,
                            ) {
                                // Tick is the only case that forwards isEnabled. When it is false,
                                // the button is disabled and dimmed, so this callback never fires.
                                onActionClicked.invoke(actionItem)
                            }
                        }

                    }
                },
                backgroundColor = colorResource(id = toolbarBackgroundColorId),
                contentColor = MaterialTheme.colors.onPrimary,
                elevation = toolBarElevation
            )
        }
    }

}

@Composable
private fun TopBarTitle(title: String) {
    // The title is fixed to white and limited to one line, so a long title is cut off with an
    // ellipsis instead of wrapping.
    Text(
        text = title,
        color = Color.White,
        fontSize = 19.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun AppBarIcon(
    imageVector: ImageVector? = null,
    painter: Painter? = null,
    isEnabled: Boolean = true,
    contentDescription: String?,
    onActionClicked: () -> Unit
) {
    // For example, isEnabled = false gives ContentAlpha.disabled as the alpha for the whole
    // button, while true gives 1.0f, fully opaque.
    val disabledAlpha = if (isEnabled) 1.0f else ContentAlpha.disabled
    // Each non-null source draws its own Icon. Passing both draws two icons, and passing neither
    // leaves the button empty. Every call in this file passes only painter.
    IconButton(
        onClick = onActionClicked,
        modifier = Modifier.alpha(alpha = disabledAlpha),
        enabled = isEnabled,
        content = {
            imageVector?.let { Icon(imageVector, contentDescription, tint = MaterialTheme.colors.onPrimary) }
            painter?.let { Icon(it, contentDescription, tint = MaterialTheme.colors.onPrimary) }
        }
    )
}
