package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.welvavex.unity.compose.common.CommonColors

/**
 * Displays a dropdown menu popup for domain items.
 *
 * @param modifier Default Modifier.
 * @param offset a 2D offset; its x position is used as the horizontal offset of the menu.
 * @param popupItems The set of [DropdownPopupDisplayItem] shown in the popup.
 * @param expanded Whether the dropdown menu is shown.
 * @param onItemClick Callback invoked upon click on a menu item, or with null when the menu is dismissed.
 * @param manageQueriesContent Content for managing queries in [DropdownPopupMenu].
 */
@Composable
fun DropdownPopupMenu(
	modifier: Modifier = Modifier,
	offset: Offset = Offset.Zero,
	popupItems: List<DropdownPopupDisplayItem>,
	expanded: Boolean = false,
	onItemClick: (DropdownPopupDisplayItem?) -> Unit,
	manageQueriesContent: @Composable ColumnScope.() -> Unit
) {
	// Only the x of offset is used, converted from pixels to dp at the current density (60px at
	// density 2 gives 30dp). The fixed -8dp y shifts the menu up.
	val menuOffset = DpOffset(with(LocalDensity.current) { offset.x.toDp() }, (-8).dp)

	// Dismissal reports null through onItemClick. Remembering the lambda keyed on onItemClick
	// reuses it until that callback changes.
	DropdownMenu(
		expanded = expanded,
		onDismissRequest = remember(onItemClick) { { onItemClick(null) } },
		modifier = modifier.background(Color.Transparent),
		offset = menuOffset,
		properties = PopupProperties(dismissOnClickOutside = true),
	) {
		popupItems.forEach { popupItem ->
			val itemName = when {
				!popupItem.showCount -> popupItem.title
				// An item shows no count when showCount is false. When it is true but the item is
				// not Downloaded, "(--)" stands in for the count. A Downloaded item with count 3
				// and title "Open" reads "(3) Open".
				popupItem.downloadState != CityworksWorkOrderDownloadStatus.Downloaded -> "(--) ${popupItem.title}"
				else -> "(${popupItem.count}) ${popupItem.title}"
			}

			DropdownPopupMenuItem(
				isSelected = popupItem.isItemSelected,
				imageVector = downloadStatusIcon(popupItem),
				title = itemName,
				onItemClick = { onItemClick(popupItem) }
			)
		}
		// Runs after the loop, so this content always follows every item.
		manageQueriesContent()
	}
}

@Composable
fun DropdownPopupMenuItem(
	isSelected: Boolean,
	imageVector: ImageVector?,
	title: String,
	onItemClick: () -> Unit
) {
	// Fills the width so the selected swatch spans the whole row.
	DropdownMenuItem(
		onClick = onItemClick,
		modifier = Modifier
			.fillMaxWidth()
			.background(if (isSelected) CommonColors.swatch3 else Color.Transparent),
		contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
	) {
		DropDownPopupMenuItemContent(imageVector, title, isSelected)
	}
}
