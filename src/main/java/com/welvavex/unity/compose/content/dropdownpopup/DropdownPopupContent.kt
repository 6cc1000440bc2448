package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.CommonColors

/**
 * Content of a dropdown popup menu item: an optional icon followed by the title, whose color and
 * font weight depend on whether the item is selected.
 *
 * @param imageVector represents image vector for dropdown item in the popup menu.
 * @param title represents title of the menu item on the list.
 * @param isSelected whether the item is currently selected.
 */
@Composable
fun DropDownPopupMenuItemContent(
    imageVector: ImageVector?,
    title: String,
    isSelected: Boolean,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Selection drives both the color and the weight of the title, so the two always change
        // together.
        val textColor = if (isSelected) CommonColors.swatch1 else CommonColors.swatch4
        val fontWeight =
            if (isSelected) FontWeight.Bold else FontWeight.Normal
        // The icon is drawn only when imageVector is non-null; otherwise the row holds just the
        // title.
        imageVector?.let {
            Icon(
                imageVector = it,
                contentDescription = "",
                modifier = Modifier.size(18.dp)
            )
        }
        // The start padding gets 12.dp only when an icon precedes the title and 0.dp otherwise, so
        // icon-less items carry no leading offset.
        Text(
            text = title,
            modifier = Modifier.padding(start =
                if (imageVector != null) 12.dp else 0.dp
            ),
            color = textColor,
            fontWeight = fontWeight
        )
    }
}
