package com.welvavex.unity.ui.rtu.livereadings.linechart

/**
 * The points of a line chart, oldest first. A null entry is a slot with no reading: the line
 * breaks there.
 */
data class LineChartData(
    val chartValues: List<LineChartReading?>,
    val isEventChannel: Boolean = false
) {
    data class LineChartReading(
        val value: Float,
        val label: String
    )

    internal val minValue: Float
        get() = chartValues.filterNotNull().minOfOrNull { it.value } ?: 0f

    internal val maxValue: Float
        get() = chartValues.filterNotNull().maxOfOrNull { it.value } ?: 0f
}
