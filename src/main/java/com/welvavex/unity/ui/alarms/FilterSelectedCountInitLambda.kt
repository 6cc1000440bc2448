package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import kotlin.jvm.internal.Ref

/**
 * Lambda implementation to provide the initial number of selected filter options.
 */
internal class FilterSelectedCountInitLambda(
    private val filterItemOptions: Ref.ObjectRef<List<TelogAlarmsFilterOption>>
) : Function0<MutableState<Int?>> {
    override fun invoke(): MutableState<Int?> {
        return mutableStateOf(
            filterItemOptions.element.count {
                // Counts the list held in element at creation time. Later reassignments of element
                // do not update this state.
                it.isSelected
            }
        )
    }
}
