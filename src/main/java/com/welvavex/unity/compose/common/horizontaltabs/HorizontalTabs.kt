/*
 * Renders a horizontally scrollable row of tabs from a list of TabDisplayItem, or a plain "No
 * Data" text when the list is empty. The caller owns the selection: selectedTabIndex drives both
 * each tab's selected look and the black indicator. A click only reports the item through
 * onTabClicked, so the highlight moves only when the caller recomposes with a new index. Icons are
 * chosen by matching iconName against a fixed set of LayerIcons.
 */
package com.welvavex.unity.compose.common.horizontaltabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tabicons.DefaultIcon
import tabicons.LayerIcons
import tabicons.cityworksInspectionTabImage
import tabicons.cityworksServiceRequestTabImage
import tabicons.cityworksWorkOrderTabImage
import tabicons.remoteMonitoringTabImage
import tabicons.rtuTabImage
import tabicons.workOrderTabImage

/**
 * Public entry point; the empty check means Tabs is only called with at least one item, so the
 * indicator always has a tab position to look up.
 */
@Composable
fun HorizontalTabs(
    tabDisplayItems: List<TabDisplayItem>,
    selectedTabIndex: Int,
    onTabClicked: (TabDisplayItem) -> Unit
) {

    if (tabDisplayItems.isNotEmpty()) {
        Column {
            Tabs(selectedTabIndex = selectedTabIndex,
                 tabDisplayItems = tabDisplayItems,
                 onTabClicked = onTabClicked)
        }
    } else {
        // Shown in place of the whole tab row, so onTabClicked cannot fire while the list is
        // empty.
        Text(text = "No Data")
    }

}

/**
 * selectedTabIndex must lie in 0 until tabDisplayItems.size, because the indicator reads
 * tabPositions[selectedTabIndex]; with 3 items, an index of 3 would throw.
 */
@Composable
private fun Tabs(
    selectedTabIndex: Int,
    tabDisplayItems: List<TabDisplayItem>,
    onTabClicked: (TabDisplayItem) -> Unit
) {
    var tabIndex by rememberSaveable { mutableStateOf(0) }
    // White background with a custom indicator: a black bar of the default indicator height,
    // placed and sized under the selected tab by tabIndicatorOffset.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        backgroundColor = Color.White,
        indicator = { tabPositions ->
            Box(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[selectedTabIndex])
                    .height(TabRowDefaults.IndicatorHeight)
                    .background(Color.Black)
            )
        }
        ) {
        // Each item becomes one Tab in list order, so clicking the tab at position i reports
        // tabDisplayItems[i]; the list position, not the item's isSelected or id, decides which
        // tab is highlighted.
        tabDisplayItems.forEachIndexed { index, _ ->
            Tab(
                selected = (selectedTabIndex == index),
                onClick = {
                    tabIndex = index
                    onTabClicked(tabDisplayItems[index])
                },
                text = {
                    Text(
                        text = tabDisplayItems[index].title,
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp)
                },
                selectedContentColor = Color.Black,
                icon = {
                   if (tabDisplayItems[index].iconName != null) {
                       // Icon names not listed below fall back to DefaultIcon rather than
                       // leaving the tab without an icon.
                       Icon( modifier = Modifier.size(24.dp),

                           imageVector = when (tabDisplayItems[index].iconName) {
                               "rtuTabImage" -> LayerIcons.rtuTabImage
                               "cityworksWorkOrderTabImage" -> LayerIcons.cityworksWorkOrderTabImage
                               "remoteMonitoringTabImage" -> LayerIcons.remoteMonitoringTabImage
                               "workOrderTabImage" -> LayerIcons.workOrderTabImage
                               "cityworksInspectionTabImage" -> LayerIcons.cityworksInspectionTabImage
                               "cityworksServiceRequestTabImage" -> LayerIcons.cityworksServiceRequestTabImage
                               else -> LayerIcons.DefaultIcon
                           }, contentDescription = "")
                   }
                }
            )
        }
    }
}
