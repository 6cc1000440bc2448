package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

/**
 * Lambda implementation for setting the selected number of items.
 */
internal class FilterSelectedCountLambda(
    private val selectedCount: MutableState<Int?>
) : Function1<Int, Unit> {
    /**
     * Stores the count as given; once set, the state is no longer null.
     */
    override fun invoke(p1: Int) {
        setSelectedCount(p1)
    }

    /**
     * Sets the number of selected items.
     *
     * @param count The number of selected items.
     */
    fun setSelectedCount(count: Int) {
        selectedCount.value = count
    }
}
