/*
 * Compose UI that shows live channel readings in one of two views. The screen keeps a saveable
 * mode that the header button flips, and the body draws either a summary list or a table for that
 * mode. The summary list shows one row per channel: name, min and max formatted to the precision
 * set in settings, a small line chart and the last reading. The table has a sticky header of
 * channel columns above one row per buffered reading, in reverse buffer order. Every table row
 * shares one horizontal scroll state, so the channel columns scroll together while the timestamp
 * column stays fixed.
 */
package com.welvavex.unity.ui.rtu.livereadings.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import charts.SolidLineDrawer
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.ui.rtu.livereadings.linechart.LineChart
import com.welvavex.unity.ui.rtu.livereadings.model.LiveReadingChannel
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.util.localizedString
import com.welvavex.util.android.CircularQueue
import dimens.Dimens
import java.util.Date

private var defaultFontSize = TextUnit.Unspecified

/**
 * Displays Live Readings screen
 * @param liveReadingsData: Map containing index as Key and [LiveReadingChannel] as value
 * @param liveReadingsTableData: Circular buffer containing rotating history of readings received.
 */
@Composable
fun LiveReadingsScreen(
    liveReadingsData: Map<Int, LiveReadingChannel>,
    liveReadingsTableData: CircularQueue<Pair<Date, Map<Int, String>>>
) {
    Column {
        // rememberSaveable stores the mode in saved instance state, so the chosen view survives
        // recomposition and activity recreation such as rotation.
        var mode by rememberSaveable {
            mutableStateOf(LiveReadingsMode.SummaryView)
        }

        // The header gets the current mode and a lambda that flips between the two enum values.
        // Writing the state recomposes both the button label and the body.
        LiveReadingsHeader(
            mode = mode
        ) {
            mode = if (mode == LiveReadingsMode.SummaryView) {
                LiveReadingsMode.TableView
            } else {
                LiveReadingsMode.SummaryView
            }
        }
        LiveReadingsBody(
            mode = mode,
            liveReadingsData = liveReadingsData,
            liveReadingsTableData = liveReadingsTableData
        )
    }
}

/**
 * Displays Top part of the Live Readings screen
 * @param mode
 * [LiveReadingsMode.SummaryView] for laying out data in a browsable view
 * [LiveReadingsMode.TableView] for laying out data in a table
 * @param onModeChanged
 * Called when the mode toggle button is clicked
 */
@Composable
fun LiveReadingsHeader(mode: LiveReadingsMode, onModeChanged: () -> Unit) {
    Box(
        Modifier
            .height(81.dp)
            .fillMaxWidth()
            .background(Color(0xFFEAEAEF))
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = Dimens.headerHorizontalPadding)
        ) {
            Text(
                text = localizedString(R.string.live_readings),
                fontSize = 24.sp
            )
            Text(
                modifier = Modifier
                    .padding(top = 4.dp),
                text = stringResource(R.string.live_readings_last_readings),
                fontSize = 12.sp,
                color = TelogColors.textSecondary
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(horizontal = Dimens.headerHorizontalPadding, vertical = Dimens.headerVerticalPadding)
        ) {
            TextButton(
                onClick = { onModeChanged.invoke() }
            ) {
                // The button shows the mode it will switch to, not the current one. In SummaryView
                // it reads the TableView label.
                Text(text = if (mode == LiveReadingsMode.SummaryView) LiveReadingsMode.TableView.getLabel() else LiveReadingsMode.SummaryView.getLabel())
            }
        }
    }
}

/**
 * Displays center part of the Live Readings screen
 * @param mode
 * [LiveReadingsMode.SummaryView] for laying out data in a browsable view
 * [LiveReadingsMode.TableView] for laying out data in a table
 * @param liveReadingsData: Map containing index as Key and [LiveReadingChannel] as value
 * @param liveReadingsTableData: Circular buffer containing rotating history of readings received.
 */
@Composable
fun LiveReadingsBody(
    mode: LiveReadingsMode,
    liveReadingsData: Map<Int, LiveReadingChannel>,
    liveReadingsTableData: CircularQueue<Pair<Date, Map<Int, String>>>
) {
    // This is remembered in the body, which is called in both modes, so the horizontal position
    // persists when toggling views. It is not saveable, so it resets on recreation.
    val scrollState = rememberScrollState()
    // Builds a format pattern from the stored precision, read on every recomposition. The default
    // "2" gives "%.02f", which formats 3.14159 as "3.14". A stored "0" gives "%.00f", which
    // formats it as "3".
    val readingsFormat = "%.0" + SettingsStore.getDefaultStore()
        .getString(State.Prefs.pk_telog_readings_format.name, "2") + "f"

    // Only the summary view uses readingsFormat. Table cells show the strings already stored in
    // each reading's map.
    if (mode == LiveReadingsMode.SummaryView) {
        LiveReadingsSummaryView(liveReadingsData, readingsFormat)
    } else {
        LiveReadingsTableView(
            liveReadingsData, liveReadingsTableData, scrollState
        )
    }
}

@Composable
fun LiveReadingsSummaryView(
    liveReadingsData: Map<Int, LiveReadingChannel>,
    format: String
) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 14.dp)
    ) {
        // Rows follow the map's iteration order. The key is dropped, and no item key is given, so
        // items are identified by position.
        items(liveReadingsData.toList()) { reading ->
            LiveReadingSummaryRow(
                channelData = reading.second,
                format = format
            )
        }
    }
}

@Composable
fun LiveReadingSummaryRow(channelData: LiveReadingChannel, format: String) {
    // A null min or max shows the no-reading string instead of a number. String.format uses the
    // default locale, so the decimal separator follows the device locale.
    val minValue = if (channelData.minValue != null) {
        String.format(format, channelData.minValue)
    } else {
        stringResource(R.string.live_readings_no_reading)
    }
    val maxValue = if (channelData.maxValue != null) {
        String.format(format, channelData.maxValue)
    } else {
        stringResource(R.string.live_readings_no_reading)
    }
    // BoxWithConstraints exposes maxWidth, which places and sizes the chart relative to the row
    // width. Every row is a fixed 92dp high.
    BoxWithConstraints(modifier = Modifier.height(92.dp)) {
        // Left side
        Column(Modifier.align(Alignment.TopStart), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The unit is appended in parentheses only when non-empty, for example "Ch. 3: Flow
            // (l/s)". An empty unit gives "Ch. 3: Flow".
            Text(
                text = "Ch. ${channelData.number}: ${channelData.name}${if (channelData.unit.isNotEmpty()) " (${channelData.unit})" else ""}",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(top = 10.dp)
            )
            // Event channels show no min/max line; only the name remains on the left.
            if (!channelData.isEventChannel) {
                Text(text = "▼ ${minValue} │ ▲ $maxValue", fontSize = 14.sp, color = TelogColors.grey)
            }
        }

        // Center summary chart
        Box(
            modifier = Modifier
                .offset(x = (maxWidth / 2))
                .width(maxWidth * 0.25f)
        ) {
            // The chart box starts at half the row width and is a quarter of it wide. With
            // maxWidth 400dp, the chart spans 200dp to 300dp, leaving the right edge for the last
            // reading.
            LineChart(
                channelData.lineChartData,
                modifier = Modifier
                    .padding(top = 32.dp, bottom = 10.dp),
                lineDrawer = SolidLineDrawer(2.dp, MaterialTheme.colors.primary),
                horizontalOffset = 0f
            )
        }

        // Right value
        Text(
            text = channelData.lastReading,
            modifier = Modifier
                .align(Alignment.CenterEnd),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // A 1dp line aligned to the bottom of the 92dp box separates consecutive channel rows.
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(Color.LightGray)
        )
    }
}

/**
 * Displays spreadsheet like view of one reading per row
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LiveReadingsTableView(
    liveReadingsData: Map<Int, LiveReadingChannel>,
    liveReadingsTableData: CircularQueue<Pair<Date, Map<Int, String>>>,
    horizontalScrollState: ScrollState
) {
    // With an empty buffer, a centred message is shown and the function returns early. No header
    // is drawn even when channels are known.
    if (liveReadingsTableData.size == 0) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Text(
                text = stringResource(R.string.live_readings_no_readings_found),
                Modifier
                    .align(Alignment.Center)
            )
        }
        return
    }
    // The same fixed widths are used for header and data cells. This keeps each data value under
    // its channel heading as both rows scroll with one state.
    val timestampColumnWidth = 129.dp
    val channelDataColumnWidth = 150.dp
    val rowHeight = 38.dp
    val headerHeight = 48.dp
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Render header row
        if (liveReadingsData.isNotEmpty()) {
            // The sticky header stays pinned at the top while data rows scroll vertically. It is
            // only added when at least one channel is known.
            stickyHeader {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth()
                ) {
                    // Pin timestamp column
                    TableCell(
                        text = stringResource(R.string.live_readings_timestamp),
                        width = timestampColumnWidth,
                        height = headerHeight,
                        alignment = Alignment.BottomCenter,
                        fontWeight = FontWeight.Bold
                    )
                    CellDivider(headerHeight)

                    // Display channel numbers and units as column headers
                    Row(
                        modifier = Modifier
                            .horizontalScroll(horizontalScrollState)
                    ) {
                        // Header columns follow the channel map's iteration order. Data cells
                        // follow each reading map's own order, so the columns line up only when
                        // both orders match.
                        for ((channelKey, channel) in liveReadingsData) {

                            TableCell(
                                text = "Ch. ${channel.number}${if (channel.unit.isNotEmpty()) " (${channel.unit})" else ""}",
                                width = channelDataColumnWidth,
                                height = headerHeight,
                                alignment = Alignment.BottomCenter,
                                fontWeight = FontWeight.Bold
                            )
                            // A divider follows a header cell only when there are several channels
                            // and the key is below the map size. With keys 1, 2, 3 and size 3,
                            // dividers follow channels 1 and 2 but not 3.
                            if (liveReadingsData.size > 1 && channelKey < liveReadingsData.size) {
                                CellDivider(headerHeight)
                            }
                        }
                    }
                }
                RowDivider()
            }
        }

        // Spreadsheet rows view
        val reversedData = liveReadingsTableData.reversed()
        // Rows list the buffer in the reverse of its iteration order. The first table row is the
        // last element the queue iterates.
        items(reversedData) { reading ->
            Row {
                // Show timestamp
                TableCell(
                    text = DateTimeUtils.getInstance().formatTimeWithSeconds(reading.first),
                    width = timestampColumnWidth,
                    height = rowHeight,
                    alignment = Alignment.Center
                )
                // A divider separates the fixed timestamp cell from the horizontally scrolling
                // channel cells. It is drawn at row height so it joins the header divider.
                CellDivider(rowHeight)

                // Show reading of every channel under their respective column
                Row(
                    modifier = Modifier
                        .horizontalScroll(horizontalScrollState)
                ) {
                    // Iterating the reading's map gives a zero-based position and an entry. The
                    // entry's value is the already-formatted text for that channel.
                    reading.second.onEachIndexed { channelIndex, channelReading ->

                        TableCell(
                            text = channelReading.value,
                            width = channelDataColumnWidth,
                            height = rowHeight
                        )
                        // A divider goes between cells but not after the last. The count comes
                        // from the channel map, not this reading's map: with 3 channels, indexes 0
                        // and 1 get dividers and index 2 does not.
                        if ((channelIndex+1) < liveReadingsData.size) {
                            CellDivider(rowHeight)
                        }
                    }
                }
            }
            RowDivider()
        }
    }
}

/**
 * Composable that lays out a cell of various attributes passed to it as parameter
 */
@Composable
fun TableCell(
    text: String,
    width: Dp,
    height: Dp,
    alignment: Alignment = Alignment.CenterStart,
    fontWeight: FontWeight = FontWeight.Normal
) {
    // The padding is inside the fixed width and height, so the text area is smaller than the cell.
    // Header and data cells of equal width therefore stay aligned.
    Box(
        Modifier
            .width(width)
            .height(height)
            .padding(horizontal = Dimens.tableCellHorizontalPadding, vertical = Dimens.tableCellVerticalPadding)
    ) {
        // Text is limited to one line and ends with an ellipsis when too long, so a cell never
        // grows past its fixed size.
        Text(
            text,
            modifier = Modifier
                .align(alignment)
                .wrapContentHeight(),
            fontSize = 16.sp,
            fontWeight = fontWeight,
            softWrap = true,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun RowDivider() {
    // A full-width 1dp line drawn under each table row and under the sticky header row.
    Box(
        Modifier
            .height(1.dp)
            .background(TelogColors.greyLight)
            .fillMaxWidth()
    )
}

@Composable
fun CellDivider(height: Dp) {
    // A 1dp vertical line that takes the row or header height passed in, so it spans the full cell
    // height.
    Box(
        Modifier
            .width(1.dp)
            .background(TelogColors.greyLight)
            .height(height)
    )
}
