package com.welvavex.unity.forms;

import com.welvavex.util.android.data.SpinnerItem;

import java.io.Serializable;

/**
 * Provides a custom implementation of the {@link SpinnerItem} interface.
 */
public class CustomFieldSpinnerItem implements SpinnerItem<Serializable>, Serializable
{
	private static final long serialVersionUID = -3695334823147973840L;

	/** The value of this item. */
	private final Serializable value;

	/** The value to be displayed in the UI. */
	private final String displayValue;

	/** True, if this is a default value. */
	private final boolean defaultValue;

	/**
	 * Returns true, if this is a default value.
	 */
	public boolean isDefaultValue() {
		return defaultValue;
	}

	/**
	 * A constructor
	 */
	public CustomFieldSpinnerItem(Serializable value, CustomFieldValueInfo valueInfo)
	{
		this(value, valueInfo, false);
	}

	/**
	 * A constructor.
	 */
	public CustomFieldSpinnerItem(Serializable value, CustomFieldValueInfo valueInfo, boolean defaultValue)
	{
		this(value, valueInfo, defaultValue, false);
	}

	/**
	 * A constructor.
	 */
	public CustomFieldSpinnerItem(Serializable value, CustomFieldValueInfo valueInfo, boolean defaultValue, boolean showIdString)
	{
		this.value = value;
		if (valueInfo != null)
			   {
			// showIdString selects the domain value's id string instead of its description as the
			// label.
			displayValue = showIdString ? valueInfo.getIdString() : valueInfo.getDescription();
		}
		else
		{
			// With no value info, both the label and toString are null.
			displayValue = null;
		}
		this.defaultValue = defaultValue;
	}

	// see SpinnerItem's API documentation
	@Override
	public boolean equals ( Object o )
	{
		if ( this == o ) return true;
		if ( o == null || getClass() != o.getClass() ) return false;

		CustomFieldSpinnerItem that = ( CustomFieldSpinnerItem ) o;

		// Equality compares only the default flag and the label, not the value. Two items with the
		// same label but different values are equal.
		if ( defaultValue != that.defaultValue ) return false;
		if ( displayValue != null ? !displayValue.equals(that.displayValue) : that.displayValue != null ) return false;

		return true;
	}

	/** {@inheritDoc} */
	@Override
	public Serializable getValue()
	{
		return value;
	}

	// see SpinnerItem's API documentation
	@Override
	public int hashCode ()
	{
		// Built from the same two fields as equals, so equal items hash alike.
		int result = displayValue != null ? displayValue.hashCode() : 0;
		result = 31 * result + (defaultValue ? 1 : 0);
		return result;
	}

	/**
	 * Returns the text displayed for this item.
	 *
	 * @return the text displayed for this item
	 */
	@Override
	public String getDisplayValue()
	{
		return displayValue;
	}

	/**
	 * Returns the text representation of this object.
	 *
	 * @return a text formatted representation of this item
	 */
	@Override
	public String toString() {
		// Returns the label, which may be null.
		return displayValue;
	}
}
