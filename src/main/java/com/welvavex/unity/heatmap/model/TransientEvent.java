package com.welvavex.unity.heatmap.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Subtype id used when polymorphic typing is enabled for alarms; changing it stops payloads
 * carrying "2" from mapping to this class.
 */
@JsonTypeName("2")
public class TransientEvent extends Alarm {

    /**
     * @return the externalTransientEventUri
     */
    public String getExternalTransientEventUri() {
        return externalTransientEventUri;
    }

    /**
     * @return the maximum
     */
    public double getMaximum() {
        return maximum;
    }

    /**
     * @return the minimum
     */
    public double getMinimum() {
        return minimum;
    }

    /**
     * @param externalTransientEventUri
     *            the externalTransientEventUri to set
     */
    public void setExternalTransientEventUri(
            String externalTransientEventUri) {
        this.externalTransientEventUri = externalTransientEventUri;
    }

    /**
     * @param maximum
     *            the maximum to set
     */
    public void setMaximum(double maximum) {
        // Nothing keeps maximum at or above minimum. Both are primitives, so values missing from
        // the payload read as 0.0.
        this.maximum = maximum;
    }

    /**
     * @param minimum
     *            the minimum to set
     */
    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    // URI identifying the data underlying the event.
    protected String externalTransientEventUri;

    // The event's maximum value.
    protected double maximum;

    // The event's minimum value.
    protected double minimum;

}
