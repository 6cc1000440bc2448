package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda
import org.joda.time.DateTime

// Initial start time, taken from the launching intent's extras
internal class StartDateTimeInit(private val activity: TelogAlarmTimeRangeActivity) : Lambda<MutableState<DateTime>>(0),
    () -> MutableState<DateTime> {
    /**
     * The extra must be present and hold a DateTime, otherwise the cast throws.
     */
    override fun invoke(): MutableState<DateTime> {
        return mutableStateOf(
            activity.intent.extras?.get("START_DATE_TIME") as DateTime
        )
    }
}
