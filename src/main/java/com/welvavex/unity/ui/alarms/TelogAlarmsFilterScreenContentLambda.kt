package com.welvavex.unity.ui.alarms

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welvavex.unity.telog.TelogAlarmsFilterItem

/**
 * Lambda implementation for building the filter action icon button.
 */
internal class TelogAlarmsFilterScreenContentLambda(
    private val activity: TelogAlarmsFilterActivity,
    private val filterItems: List<TelogAlarmsFilterItem>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the changed bits mark the inputs as unchanged and the
        // composer allows skipping; otherwise the button is emitted again.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    981734855,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmsFilterActivity.TelogAlarmsFilterScreenContent.<anonymous>.<anonymous> (TelogAlarmsFilterActivity.kt:78)"
                )
            }
            // The result is set before onBackPressed so it is already in place when the activity
            // closes.
            IconButton(
                onClick = {
                    val filterResults = Intent()
                    val filterCount = filterItems.count {
                        // TELOG_ALARM_IS_FILTER_APPLIED is true only when at least one item has
                        // isPartiallySelected set.
                        it.isPartiallySelected
                    }
                    filterResults.putExtra(
                        "TELOG_ALARM_IS_FILTER_APPLIED",
                        filterCount > 0
                    )
                    val filterItemsToSend = ArrayList<TelogAlarmsFilterItem>()
                    filterItems.forEach { filterItem ->
                        filterItemsToSend.add(filterItem)
                    }
                    filterResults.putExtra(
                        "TELOG_ALARM_FILTER_ITEMS",
                        filterItemsToSend
                    )

                    activity.setResult(RESULT_OK, filterResults)
                    activity.onBackPressed()
                },
                content = ComposableSingletons.TelogAlarmsFilterActivityKt.`lambda$981734855$0`
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the previously emitted button is kept.
            composer.skipToGroupEnd()
        }
    }
}
