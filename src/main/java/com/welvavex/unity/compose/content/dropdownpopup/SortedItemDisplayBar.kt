/*
 * Draws a rounded outlined button that shows the currently selected item and anchors its dropdown
 * menu. A click stores the button's measured bounds in anchorWidth and toggles the shared expanded
 * flag. It then sets Queries or Sort mode from showSortIcon and calls the matching callback. The
 * label shows an optional status icon, the title with an optional count, and an arrow that flips
 * while the menu is open.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.compose.common.CommonColors

@Composable
fun SortedItemDisplayBar(
    outlinedButtonWidth: Rect, expanded: MutableState<Boolean>, showSortIcon: Boolean,
    eventType: MutableState<DropDownItemSelectedEventType>, onQueriesClick: () -> Unit, onSortClick: () -> Unit,
    selectedPopupMenuItem: DropdownPopupDisplayItem
) {
    // Mutable local copy, so onGloballyPositioned can replace it with the button's bounds within
    // its parent; the click handler then publishes that value, so anchorWidth is only as fresh as
    // the last layout.
    var outLinedButtonWidth = outlinedButtonWidth
    OutlinedButton(
        onClick = {
            anchorWidth = outLinedButtonWidth
            expanded.value = !expanded.value
            if (showSortIcon) {
                // When showSortIcon is true, a click always selects Queries, so while the menu is
                // open with the icon shown, the arrow check below sees Queries and turns the arrow
                // 180°.
                eventType.value = DropDownItemSelectedEventType.Queries
                onQueriesClick()
            } else {
                eventType.value = DropDownItemSelectedEventType.Sort
                onSortClick()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinate ->
                outLinedButtonWidth = coordinate.boundsInParent()
            },
        shape = RoundedCornerShape(50),
        border = BorderStroke(width = 1.dp, color = CommonColors.swatch15),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.White),
    ) {
        // Based on the status show the appropriate icon of field on the left.
        val statusIcon = downloadStatusIcon(selectedPopupMenuItem)
        // downloadStatusIcon may return null, and in that case no leading icon is drawn.
        if (statusIcon != null)
            Icon(
                modifier = Modifier, imageVector = statusIcon,
                contentDescription = "", tint = CommonColors.swatch4
            )
        Text(
            text = if (selectedPopupMenuItem.showCount) {
                // The real count is shown only once the item is Downloaded; for example, count 7
                // and title "Open" give "(7) Open", while any other state gives "(--) Open".
                if (selectedPopupMenuItem.downloadState != CityworksWorkOrderDownloadStatus.Downloaded) {
                    "(--)" + " " + selectedPopupMenuItem.title
                } else {
                    "(${selectedPopupMenuItem.count})" + " " + selectedPopupMenuItem.title
                }
            } else {
                selectedPopupMenuItem.title
            },
            color = CommonColors.swatch4,
            modifier = Modifier.weight(1f).padding(horizontal = 5.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Icon(
            modifier = Modifier.rotate(
                if (expanded.value && showSortIcon) {
                    // Only Sort mode keeps the arrow unturned while the menu is open; 360° draws
                    // the down arrow and 180° the up arrow, so a collapsed menu always shows the
                    // down arrow.
                    if (eventType.value != DropDownItemSelectedEventType.Sort) 180f else 360f
                } else {
                    if (expanded.value && !showSortIcon) 180f else 360f
                }
            ),
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = if (expanded.value) "ArrowDropUp" else "ArrowDropDown",
            tint = CommonColors.swatch4,
        )
    }
}
