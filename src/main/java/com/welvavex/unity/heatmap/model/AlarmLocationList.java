package com.welvavex.unity.heatmap.model;

/**
 * The locations of a {@link PressureAlarm}, keyed by id in {@link PressureAlarm#getLocations()}.
 * Nothing reads its members yet, so it holds none.
 */
public class AlarmLocationList {
}
