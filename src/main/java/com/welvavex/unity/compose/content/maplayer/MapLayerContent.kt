package com.welvavex.unity.compose.content.maplayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.CommonColors
import com.welvavex.unity.compose.common.TextStyles

/**
 * The map's layer list (MapLayerListDialog): one row per layer with its name and a visibility
 * toggle. The toggles change a working copy only; Save hands the layers back with the chosen
 * visibility through onConfirm, and Cancel leaves them as they were.
 */
@Composable
fun mapLayerContent(
    mapLayerDisplayItem: List<LayerDisplayItem>,
    onConfirm: (List<LayerDisplayItem>) -> Unit,
    onDismiss: () -> Unit
) {
    val visibility = remember(mapLayerDisplayItem) {
        mutableStateListOf(*mapLayerDisplayItem.map { it.isVisible }.toTypedArray())
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            itemsIndexed(mapLayerDisplayItem) { index, layerItem ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = layerItem.name,
                        modifier = Modifier.weight(1f),
                        style = TextStyles.createTextStyle(primaryTextColor = CommonColors.swatch4)
                    )
                    IconButton(onClick = { visibility[index] = !visibility[index] }) {
                        ComposableSingletonsMapLayerContentKt.visibilityIconLambda(visibility[index])
                    }
                }
                Divider(color = CommonColors.swatch9)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = onDismiss, content = ComposableSingletonsMapLayerContentKt.cancelButtonLambda)
            TextButton(
                onClick = {
                    onConfirm(mapLayerDisplayItem.mapIndexed { index, layerItem -> layerItem.copy(isVisible = visibility[index]) })
                },
                content = ComposableSingletonsMapLayerContentKt.saveButtonLambda
            )
        }
    }
}
