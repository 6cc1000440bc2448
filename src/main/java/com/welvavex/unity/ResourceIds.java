package com.welvavex.unity;

/**
 * Constant resource ids: the first two held as int literals, the plurals as R references.
 */
public final class ResourceIds {

    public static final  int firstResId = 2131755031;
    public static final  int secondResId = 2131755040;

    /** Plural: the number of measurements of a site. */
    public static final int measurementCount = R.plurals.telog_alarm_filter_measurement;
    /** Plural: the number of measurements checked. */
    public static final int selectedMeasurementCount = R.plurals.telog_selected_measurement_count;
}
