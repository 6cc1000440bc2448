package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import org.joda.time.DateTime

internal class TimeRangeSelectionHandler(
    private val endDateTime: MutableState<DateTime>,
    private val startDateTime: MutableState<DateTime>
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Int.MAX_VALUE leaves the current range unchanged
        if (it != Int.MAX_VALUE) {
            // Start is derived from end rather than from a second clock read, so both come from
            // one DateTime.now().
            val newEndDateTime = DateTime.now()
            endDateTime.value = newEndDateTime
            val newStartDateTime = newEndDateTime.o0(it)
            startDateTime.value = newStartDateTime
        }
    }
}
