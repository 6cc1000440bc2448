package com.welvavex.unity.heatmap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.model.common.AbstractModel;

/**
 * Model class for the AlarmThreshold
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmThreshold extends AbstractModel {

    /**
     * @return the type
     */
    public AlarmThresholdType getType() {
        return type;
    }

    /**
     * @return the value
     */
    public double getValue() {
        // Primitive double, so a threshold missing from the payload reads as 0.0 and cannot be
        // told apart from a real zero threshold.
        return value;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(AlarmThresholdType type) {
        this.type = type;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(double value) {
        this.value = value;
    }

    // Type of alarm threshold.
    protected AlarmThresholdType type;

    // The threshold's value.
    protected double value;

}
