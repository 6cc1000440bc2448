package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState

/**
 * Lambda implementation for setting the selected item index.
 */
internal class FilterSelectedIndexLambda(
    private val selectedIndex: MutableState<Int?>
) : Function1<Int, Unit> {
    /**
     * Stores any Int as given, with no range check against the filter items; replaces the initial
     * null.
     */
    override fun invoke(p1: Int) {
        setSelectedIndex(p1)
    }

    /**
     * Sets the selected item index.
     *
     * @param index The index of the filter item that was selected.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }
}
