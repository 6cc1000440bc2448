package com.welvavex.unity.ui.alarms

import com.welvavex.unity.ws.telog.SiteMeasurement

class SiteMeasurementNameComparator : Comparator<SiteMeasurement> {
    /**
     * Orders by name ascending; compareValues puts null names first.
     */
    override fun compare(a: SiteMeasurement, b: SiteMeasurement): Int = (compareValues(a.name, b.name))
}
