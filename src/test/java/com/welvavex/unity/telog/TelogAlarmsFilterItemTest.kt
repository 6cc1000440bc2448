package com.welvavex.unity.telog

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rule the alarm filter rests on: an item counts as filtered (its ids go into the alarm query
 * and TELOG_ALARM_IS_FILTER_APPLIED is set) only when some but not all of its counted options are
 * selected; while the item's toggle is off, its filterable (diagnostic) options are not counted.
 */
class TelogAlarmsFilterItemTest {

    private fun measurements(toggleOn: Boolean) = TelogAlarmsFilterItem(
        2, "Measurement", 0,
        hashMapOf(
            1 to TelogAlarmsFilterOption(1, "Flow", 0, true),
            2 to TelogAlarmsFilterOption(2, "Pressure", 1, true),
            3 to TelogAlarmsFilterOption(3, "Battery", 2, false, isFilterable = true)),
        filterToggleVisible = true, filterToggleChecked = toggleOn)

    @Test fun hiddenDiagnosticOptionsDoNotMakeAPartialSelection() {
        // Toggle off: the unselected diagnostic option is hidden, so Flow + Pressure is everything.
        assertFalse(measurements(toggleOn = false).isPartiallySelected())
        // Toggle on: it is counted, so 2 of 3 is a filter.
        assertTrue(measurements(toggleOn = true).isPartiallySelected())

        val oneOfTwo = measurements(toggleOn = false).apply { items[2]!!.isSelected = false }
        assertTrue(oneOfTwo.isPartiallySelected())
        val none = measurements(toggleOn = false).apply { items.values.forEach { it.isSelected = false } }
        assertFalse(none.isPartiallySelected())
    }
}
