package com.welvavex.unity.ui.rtu.livereadings.linechart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import charts.SolidLineDrawer

/**
 * A line chart of [lineChartData] over the whole size of [modifier]: the slots are spread evenly
 * from left to right (shifted by [horizontalOffset] pixels), the values scaled between the
 * lowest and the highest reading. Empty slots break the line.
 */
@Composable
fun LineChart(
    lineChartData: LineChartData,
    modifier: Modifier = Modifier,
    lineDrawer: SolidLineDrawer,
    horizontalOffset: Float = 0f
) {
    Canvas(modifier = modifier.fillMaxSize()) {
        val values = lineChartData.chartValues
        if (values.isEmpty()) return@Canvas
        val min = lineChartData.minValue
        val range = (lineChartData.maxValue - min).takeIf { it > 0f } ?: 1f
        val step = if (values.size > 1) (size.width - horizontalOffset) / (values.size - 1) else 0f
        val path = Path()
        var drawing = false
        values.forEachIndexed { index, reading ->
            if (reading == null) {
                drawing = false
                return@forEachIndexed
            }
            val x = horizontalOffset + index * step
            val y = size.height - (reading.value - min) / range * size.height
            if (drawing) path.lineTo(x, y) else path.moveTo(x, y)
            drawing = true
        }
        lineDrawer.drawLine(this, path)
    }
}
