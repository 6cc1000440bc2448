/*
 * Immutable pairing of an enum constant with its label for a spinner. toString returns the label,
 * so an ArrayAdapter showing these items displays the label as each row's text.
 */
package com.welvavex.util.android.data;

import java.io.Serializable;

/**
 * Spinner item based on enum constants.
 */
public class EnumSpinnerItem<T extends Enum>
 implements SpinnerItem<T>, Serializable {
    private static final long serialVersionUID = 7926624667395389726L;

    private final T value;
    private final String displayValue;

    public EnumSpinnerItem(T value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public String getDisplayValue() {
        return displayValue;
    }

    @Override
    public String toString() {
        // Used by Spinner Adapter to render text
        return displayValue;
    }
}
