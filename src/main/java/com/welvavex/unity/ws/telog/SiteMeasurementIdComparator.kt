/*
 * Orders site measurements by ascending id using compareValues, where null counts as smallest.
 */
package com.welvavex.unity.ws.telog

import kotlin.comparisons.compareValues

class SiteMeasurementIdComparator : Comparator<SiteMeasurement> {
    override fun compare(o1: SiteMeasurement, o2: SiteMeasurement) = compareValues(o1.id, o2.id)
}
