package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * The value domain of a field. It is either a coded-value list or a numeric [min, max] range, and
 * the type string tells the two apart.
 */
public class Domain implements Serializable {

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = 2497298215499144194L;

    private CodedValue[] codedValues;

    private String name;

    // [min,max] values for a range
    private double[] range;

    private String type;

    /**
     * @return the codedValues
     */
    public CodedValue[] getCodedValues() {
        return codedValues;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the range
     */
    public double[] getRange() {
        return range;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return {@code true} to indicate that this field has a coded value list,
     *         {@code false} otherwise
     */
    @JsonIgnore
    public boolean isCodedValue() {
        // Compares with the literal that setTypeCodedValue writes. Any other type, including null
        // or "range", gives false.
        return "codedValue".equals(type);
    }

    /**
     * @param codedValues
     *            the codedValues to set
     */
    public void setCodedValues(final CodedValue[] codedValues) {
        this.codedValues = codedValues;
    }

    @JsonIgnore
    public void setMaxValue(final double maxValue) {
        // The two-slot array is created on first use, and the other slot stays 0.0 until it is
        // set. Setting only the max to 10 gives a range of [0.0, 10.0].
        if (range == null) {
            range = new double[2];
        }

        range[1] = maxValue;
    }

    @JsonIgnore
    public void setMinValue(final double minValue) {
        // Same lazy creation as setMaxValue. Index 0 is min and index 1 is max.
        if (range == null) {
            range = new double[2];
        }

        range[0] = minValue;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param range
     *            the range to set
     */
    public void setRange(final double[] range) {
        this.range = range;
    }

    /**
     * @param type
     *            the codedvalue or range to set
     */
    public void setType(final String type) {
        this.type = type;
    }

    @JsonIgnore
    public void setTypeCodedValue() {
        type = "codedValue";
    }

    @JsonIgnore
    public void setTypeRange() {
        type = "range";
    }

}
