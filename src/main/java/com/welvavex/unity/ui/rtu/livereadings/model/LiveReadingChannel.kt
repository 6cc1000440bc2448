/*
 * Keeps a rolling window of recent readings for one channel and exposes it to Compose as two state
 * properties, the chart data and the last reading's text. Each call to addReading pushes one slot
 * into the queue, either a reading or a null gap. It then replaces both state values, so observers
 * redraw after every sample. The min and max values are read straight from the queue and are not
 * cached.
 */
package com.welvavex.unity.ui.rtu.livereadings.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.livereadings.linechart.LineChartData
import com.welvavex.unity.util.getString
import com.welvavex.util.android.CircularQueue

/**
 * Model class which contains extracted data from the RTU.
 */
class LiveReadingChannel(
    val number: Int,
    val name: String,
    val unit: String,
    val isEventChannel: Boolean
) {

    /**
     * Capacity 20, prefilled with 20 nulls so the chart receives 20 slots before any reading
     * arrives.
     */
    private val readingsQueue: CircularQueue<LineChartData.LineChartReading?> =
        CircularQueue<LineChartData.LineChartReading?>(
            20
        ).apply {
            repeat(20) {
                add(null)
            }
        }

    var lineChartData: LineChartData by mutableStateOf(
        LineChartData(
            chartValues = readingsQueue.toList(),
            isEventChannel = isEventChannel
        )
    )

    var lastReading: String by mutableStateOf(getString(R.string.live_readings_no_reading))

    private fun addEmptyReading() {
        readingsQueue.add(null)
        lineChartData =
            LineChartData(chartValues = readingsQueue.toList(), isEventChannel = isEventChannel)
        lastReading = getString(R.string.live_readings_no_reading)
    }

    /**
     * A null value records a gap and resets the text to the no-reading string. Otherwise the label
     * is shown as-is, and only the float value goes to the chart.
     */
    fun addReading(value: Double?, label: String) {
        if (value == null) {
            addEmptyReading()
        } else {
            readingsQueue.add(LineChartData.LineChartReading(value = value.toFloat(), label = label))
            lineChartData = LineChartData(chartValues = readingsQueue.toList(), isEventChannel = isEventChannel)
            lastReading = label
        }
    }

    /**
     * Empty slots score the lowest float, so they are picked only when there is no reading; with
     * every slot empty both this and minValue are null.
     */
    val maxValue: Float?
        get() = readingsQueue.maxByOrNull { it?.value ?: -Float.MAX_VALUE }?.value
            ?: minValue

    /**
     * Empty slots score the highest float so that any reading wins; for slots null, 3.0, 7.5 this
     * gives 3.0.
     */
    val minValue: Float?
        get() = readingsQueue.minByOrNull { it?.value ?: Float.MAX_VALUE }?.value
}
