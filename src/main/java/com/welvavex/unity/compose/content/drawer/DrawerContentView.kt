/*
 * Renders a navigation drawer body from a list of DrawerItem values, in a lazily built column. The
 * first list element becomes a profile header showing an initials badge and a name, and every
 * later element becomes a clickable icon-and-label row. A divider follows each entry. The order of
 * the list therefore matters: the element at position zero is never clickable and its icon is
 * never drawn.
 */
package com.welvavex.unity.compose.content.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.TextStyles

@Composable
internal fun DrawerContentView(
    cellItems: List<DrawerItem>,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        DrawerCells(cellItems)
    }
}

@Composable
internal fun DrawerCells(cellItems: List<DrawerItem>) {
    LazyColumn {
        // forEachIndexed runs inside the LazyColumn builder and registers one item per element, so
        // an empty list adds nothing and a one-element list shows only the header.
        cellItems.forEachIndexed { index, drawerItem ->
            // The first item is shown as the profile header
            if (index == 0) {
                this.item {
                    ProfileView(drawerItem)
                    Divider()
                }
            } else {
                this.item {
                    DrawerCellItem(drawerItem)
                    Divider()
                }
            }
        }
    }
}

@Composable
internal fun ProfileView(cellItem: DrawerItem) {
    // The header row uses 24 dp of vertical padding, against 20 dp for the cell rows, and it has
    // no click handler.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 24.dp, bottom = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A 40 dp circle filled with the theme's primary color holds the initials; when
        // profileInitials is null, the circle stays empty.
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.colors.primary, shape = CircleShape)
                .width(40.dp)
                .height(40.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = cellItem.profileInitials ?: "",
                maxLines = 1,
                style = TextStyles.createTextStyle(
                    FontWeight.Bold,
                    primaryTextColor = Color.White
                )
            )
        }
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = cellItem.itemName,
            style = TextStyles.createTextStyle(
                primaryTextColor = Color.Black
            )
        )
    }
}

@Composable
internal fun DrawerCellItem(cellItem: DrawerItem) {
    // clickable comes before padding in the chain, so taps anywhere in the row, including its
    // padded area, call onItemSelected.
    Row(
        modifier = Modifier
            .clickable(onClick = cellItem.onItemSelected)
            .fillMaxWidth()
            .padding(start = 24.dp, top = 20.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // When tint is null, the icon falls back to the ambient content color at the ambient
        // content alpha.
        Icon(
            imageVector = cellItem.icon,
            contentDescription = cellItem.itemName,
            modifier = Modifier.width(32.dp).height(32.dp),
            tint = cellItem.tint ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
        )
        Spacer(modifier = Modifier.width(15.dp))
        // itemName also serves as the icon's content description above, so the same text is shown
        // and announced.
        Text(
            text = cellItem.itemName,
            style = TextStyles.createTextStyle(
                primaryTextColor = Color.Black
            )
        )
    }
}
