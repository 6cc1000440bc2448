package com.welvavex.unity.heatmap.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Model for pressure alarms
 * 
 */
public class PressureAlarm extends Alarm {

    /**
     * @return the locations
     */
    public Map<Long, AlarmLocationList> getLocations() {
        // Returns the live map, so caller edits change this alarm.
        return locations;
    }

    /**
     * @param locations
     *            the locations to set
     */
    public void setLocations(Map<Long, AlarmLocationList> locations) {
        // Stores the map as given; passing null replaces the empty default.
        this.locations = locations;
    }

    // Locations associated with the alarm.
    protected Map<Long, AlarmLocationList> locations = new HashMap<Long, AlarmLocationList>();
}
