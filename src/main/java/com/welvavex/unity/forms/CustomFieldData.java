package com.welvavex.unity.forms;

import com.welvavex.unity.forms.CustomFieldDataUtil.Companion.Result;
import com.welvavex.common.Platform;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.db.config.RelationshipData;
import com.welvavex.unity.model.common.ChildAttributeDataList;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import app.events.FeatureEvent;
import app.events.FieldValueChangedEvent;
import org.greenrobot.eventbus.EventBus;
import text.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores the data associated with a {@link AttributeDefinition} instance.
 */
public class CustomFieldData implements Serializable {

	private static final long serialVersionUID = -1L;

	/** The value of the field. */
	private Serializable value;

	/** The currently visible enum values for this field, null means all are visible. */
	private Set<RelationshipData> filteredValues;

	/**
	 * Kept because attributeDefinition is transient; getAttributeDefinition rebuilds the
	 * definition from this copy after deserialization.
	 */
	private final AttributeDefinition.SerializedAttributeDefinition serializedAttributeDefinition;

	private transient AttributeDefinition attributeDefinition;

	/**
	 * Null unless the definition is hidden by default, in which case the constructor sets it to
	 * false.
	 */
	private Boolean visibleOverride;

	/**
	 * The visibility of the field.
	 */
	private boolean visible;

	/** Causes the field to be shown with an indent. */
	private boolean indent;

	/** Whether forced default values are ignored. */
	transient boolean ignoreDefault = false;

	/**
	 * The time stamp representing the last moment that a value of this field changed in any way.
	 */
	private long lastModifiedNanos = System.nanoTime();

	/** NEVER serialized currently. */
	transient boolean hasError = false;

	/** NEVER serialized currently. */
	transient String errorMessage = "";

	/**
	 * A constructor.
	 */
	public CustomFieldData(AttributeDefinition attributeDefinition, Serializable value, boolean visible) {
		// Multi-select follows the definition's own flag unless the four-argument constructor is
		// used.
		this(attributeDefinition, value, visible, attributeDefinition.isAllowMultiSelect());
	}

	/**
	 * A multiselect flag.
	 */
	public final boolean multiSelect;

	/**
	 * A constructor.
	 */
	public CustomFieldData(AttributeDefinition field, Serializable value) {
		this(field, value, field.isVisibility());
	}

	/**
	 * Null, a zero-length array and an empty collection count as empty. An empty or blank string
	 * does not.
	 */
	private boolean isValueEmpty(final Serializable value) {
		if (value == null) {
			return true;
		}
		if (value instanceof Serializable[]) {
			return (((Serializable[]) value).length == 0);
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		return false;
	}

	/**
	 * The field type associated with this field data.
	 */
	public AttributeDefinition getAttributeDefinition() {
		// Lazily restored after deserialization, since the transient field comes back null.
		if (attributeDefinition == null) {
			attributeDefinition = serializedAttributeDefinition.getAttributeDefinition();
		}
		return attributeDefinition;
	}

	/** Makes the field editable or read-only, through its attribute definition. */
	public void setEditable(boolean editable) {
		getAttributeDefinition().setEditable(editable);
	}

	/**
	 * The error message associated with this field data.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the time that any value of this field changed in any way.
	 */
	public long getLastModifiedNanos() {
		return lastModifiedNanos;
	}

	/**
	 * Returns the spinner items.
	 */
	public List<CustomFieldSpinnerItem> getSpinnerItems() {

		List<CustomFieldSpinnerItem> spinnerItems = getAttributeDefinition().getSpinnerItems(
				true,
				filteredValues,
				Platform.getInstance().getStringById(StringResources.spinnerPrimaryLabel),
				Platform.getInstance().getStringById(StringResources.spinnerSecondaryLabel),
				value,
				multiSelect);

		return spinnerItems;
	}

	/**
	 * Returns true if there is no value set for this field.
	 */
	public boolean isEmpty() {

		// A null value is empty for every field type. Past this point emptiness depends on the
		// field type.
		if (value == null) {
			return true;
		}

		FieldType fieldType = getAttributeDefinition().getFieldType();

		switch (fieldType) {

		case CODED_VALUE:
			if (value instanceof String) {
				return StringUtils2.isEmpty(((String) value).trim());
			}
			if (value instanceof String[]) {
				return (((String[]) value).length == 0);
			}
			if (value instanceof Serializable[]) {
				return (((Serializable[]) value).length == 0);
			}
			return false;

		case FieldTypeString:
			// Assumes a String value. Any other type throws ClassCastException.
			return StringUtils2.isEmpty(((String) value).trim());

		case FieldTypeJson:
			// A JSON value of any other type counts as non-empty.
			return (value instanceof ChildAttributeDataList) ? ((ChildAttributeDataList) value).isEmpty() : false;
		case FieldTypeAssets:
			return (value instanceof Collection)     ? ((Collection<?>) value).isEmpty()
					: (value instanceof Map) ? ((Map<?, ?>     ) value).isEmpty()
							: false;
		default:
			return false;
		}
	}

	/**
	 * Returns true if the field has been modified since the given time.
	 */
	public boolean isModifiedAfter(long modifiedTime) {
		// Strictly later. System.nanoTime values only compare within one JVM run.
		return lastModifiedNanos > modifiedTime;
	}
	/**
	 * Returns the value of the field.
	 */
	public Serializable getValue() {
		return value;
	}

	/**
	 * Tests if the field currently contains invalid data.
	 */
	public boolean hasError() {
		return hasError;
	}

	/**
	 * The visibility of the field.
	 */
	public boolean isVisible() {
		return visible;
	}

	public Boolean getVisibleOverride() {
		return visibleOverride;
	}

	/**
	 * Sets the error message associated with this field data.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Applies a new set of filtered enum values to the field, this may result in updating the state
	 * of the field and generating events.
	 * @return true if the filtering has resulted in modification
	 */
	public boolean updateFilteredValues(Set<RelationshipData> enumValues, boolean notify, boolean applyForceDefault) {
		// Compares by reference, not equals. A mutated set passed again as the same instance
		// triggers no update, while an equal but distinct set does.
		final boolean shouldUpdate = filteredValues != enumValues;
		boolean modified = shouldUpdate;
		// Stored before getSpinnerItems, which builds its items from filteredValues.
		filteredValues = enumValues;

		if (shouldUpdate) {
			lastModifiedNanos = System.nanoTime();

			final List<CustomFieldSpinnerItem> items = getSpinnerItems();

			// Defaults apply only under a non-null filter, and only when there is no value or a
			// configured forced default was requested.
			if (enumValues != null && (value == null
					|| applyForceDefault && getAttributeDefinition().getConfigObject() != null
							&& getAttributeDefinition().getConfigObject().isForceDefault())) {
				// A default outcome ends the method. Any other result falls through to checking
				// the current value against the new items.
				switch (CustomFieldDataUtil.evaluateDefaults(this, items, notify)) {
                    case DEFAULT_AND_VALUE_CHANGED:
                        return true;
                    case DEFAULT_AND_VALUE_UNCHANGED:
                        return false;
                    default:
                        break;
                }
			}

		// With only one item in the collection (in addition to the default "null" item),
		// preselect that item for a mandatory field.

			if (items != null && items.size() <= 2 && getAttributeDefinition().isMandatory()
					&& selectSoleItem(notify)) {
				return modified;
			}

			// Without items there is nothing to check the value against, so it is kept.
			if (items == null) {
				return modified;
			}

			// An empty array or collection is normalised to null.
			if (isValueEmpty(value)) {
				modified |= setValueAndNotify(null, notify);
				return modified;
			}

			final Collection<Serializable> selectedValues;
			if (value instanceof Serializable[]) {
				selectedValues = Arrays.asList((Serializable[]) value);
			} else if (value instanceof Collection) {
				selectedValues = (Collection<Serializable>) value;
			} else {
				selectedValues = null;
			}

			if (selectedValues != null) {
				// Keeps spinner order and drops duplicates. Example: value [B, X, A] against items
				// [null, A, B] gives {A, B}.
				final LinkedHashSet<Serializable> newSelectedValues = new LinkedHashSet<Serializable>();
				for (CustomFieldSpinnerItem spinnerItem : items) {
					if (selectedValues.contains(spinnerItem.getValue())) {
						newSelectedValues.add(spinnerItem.getValue());
					}
				}
				// If the field value has become invalid, clear it.
				if (newSelectedValues.isEmpty()) {
					Result status = CustomFieldDataUtil.evaluateDefaults(this, items, notify);
					if (status == Result.DEFAULT_AND_VALUE_CHANGED) {
						modified |= true;
					} else if (status == Result.DEFAULT_AND_VALUE_UNCHANGED) {
						modified |= true;
					} else {
						modified |= setValueAndNotify(null, notify);
					}
				}
				else {
					// The value becomes a LinkedHashSet. A list or array never equals a set, so
					// this reports a change even when the elements are the same.
					modified |= setValueAndNotify(newSelectedValues, notify);
				}
			} else {
				boolean valueFound = false;
				for (CustomFieldSpinnerItem spinnerItem : items) {
					// A single value stays only if it equals one item's value exactly.
					if (value.equals(spinnerItem.getValue())) {
						valueFound = true;
						break;
					}
				}
				// If the field value has become invalid, clear it.
				if (!valueFound) {
					// set default value if available
					Result status = CustomFieldDataUtil.evaluateDefaults(this, items, notify);
					// When no default is applied, the unmatched value is cleared.
					if (status == Result.DEFAULT_AND_VALUE_CHANGED) {
						modified |= true;
					} else {
						modified |= setValueAndNotify(null, notify);
					}
				}
			}
		}

		return modified;
	}

	/**
	 * With only one item in the collection (in addition to the default "null" item), preselect that
	 * item for a mandatory field.
	 */
	public boolean selectSoleItem(boolean notify) {
		// Only mandatory fields qualify, and only with no filter or a filter of at most two
		// entries.
		if (!getAttributeDefinition().isMandatory() || (filteredValues != null && (filteredValues.size() > 2 || !getAttributeDefinition().isMandatory()))) {
			return false;
		}

		final List<CustomFieldSpinnerItem> items = getSpinnerItems();
		// At most two items means one real choice, or the null placeholder plus one choice.
		if (items == null || items.isEmpty() || items.size() > 2) {
			return false;
		}

		// The currently selected choice.
		final Serializable newValue =
				items.get(0).getValue() != null && items.size() == 1 ? items.get(0).getValue()
				: items.get(0).getValue() == null && items.size() == 2 ? items.get(1).getValue()
				: null;

		// Example: [A] gives A, and [null, A] gives A. [A, B] or [null] gives null, so nothing is
		// selected.
		if (newValue != null) {
			if (multiSelect)
			{
				// Multi-select fields hold a one-element list rather than the bare value.
				ArrayList<Serializable> modifiedList = new ArrayList<Serializable>();
				modifiedList.add(newValue);
				return setValueAndNotify(modifiedList, notify);
			}else
			{
				return setValueAndNotify(newValue, notify);
			}
		}

		return false;
	}

	/**
	 * Causes the field to be shown with an indent.
	 */
	public void setIndent(boolean indent) {
		// The timestamp moves only on an actual change.
		if (this.indent != indent) {
			lastModifiedNanos = System.nanoTime();
		}
		this.indent = indent;
	}

	/**
	 * Sets whether forced default values are ignored.
	 */
	public void setIgnoreDefault(boolean ignoreDefault) {
		this.ignoreDefault = ignoreDefault;
	}

	public void setHasError(boolean value)
	{
		hasError=value;
	}

	/**
	 * Sets the value of the field and triggers an event to notify that this has happened.
	 */
	public boolean setValue(Serializable value) {
		return setValueAndNotify(value, true);
	}

	/**
	 * Sets the value of the field and triggers an event to notify that this has happened.
	 */
	public boolean setValueAndNotify(Serializable value, boolean notify) {

		boolean modified;

		// Null and "" are treated as the same. Going from null to "" or from "" to null is not a
		// modification.
		if (this.value == null || value == null) {
			if (this.value == null && value != null) {
				modified = !"".equals(value);
			} else if (this.value == null) {
				modified = false;
			} else {
				modified = !"".equals(this.value);
			}
		} else {
			// Arrays compare element by element. Other values use equals.
			modified = !(this.value instanceof Object[] && value instanceof Object[] ? Arrays.equals((Object[]) this.value,
					(Object[]) value) : this.value.equals(value));
		}
		// Assigned even when unmodified, so "" can be replaced by null silently.
		this.value = value;
		if (modified) {
			lastModifiedNanos = System.nanoTime();
			// A real change clears any error state, whether or not notify is set.
			if (hasError()) {
				setHasError(false);
				setErrorMessage("");
				EventBus.getDefault().post(new FeatureEvent());
			}

			// notify only suppresses the value-change event, not the error-clearing one.
			if (notify) {
				EventBus.getDefault().postSticky(new FieldValueChangedEvent(this));
			}
		}
		return modified;
	}

	/**
	 * Sets the visibility of the field and triggers an event to notify that this has happened.
	 */
	public boolean setVisible(boolean visible) {
		return setVisibleAndNotify(visible, true);
	}

	/**
	 * Sets the visibility of the field and triggers an event to notify that this has happened.
	 */
	public boolean setVisibleAndNotify(boolean visible, boolean notify) {
		boolean modified = this.visible != visible;
		this.visible = visible;
		if (modified) {
			lastModifiedNanos = System.nanoTime();
			// Hiding a field that is visible by default clears its value. That clear sends no
			// event of its own, so at most one event is raised here.
			if (!visible && getAttributeDefinition().isVisibility()) {
				setValueAndNotify(null,  false);
			}
			if (notify) {
				EventBus.getDefault().postSticky(new FieldValueChangedEvent(this));
			}
		}
		return modified;
	}

	public CustomFieldData(AttributeDefinition field, Serializable value, boolean visible, boolean multiSelect)
	{
		// Checked first because the field is dereferenced throughout construction.
		if (field == null) {
			throw new IllegalArgumentException("Field may not be null");
		}
		this.multiSelect = multiSelect;
		// Rejects values whose runtime type the field's base type does not accept.
		if (!field.getBaseAbstractType().isValidType(value)) {
			throw new IllegalArgumentException(field.getFieldType() + " field '" + field + "' has unexpected data type (found '"
					+ value + "' with type " + (value != null ? value.getClass().getName() : "null") + ")");
		}
		// Both copies are set: the transient one for use now, the serialized one for after
		// deserialization.
		attributeDefinition = field;
		serializedAttributeDefinition = new AttributeDefinition.SerializedAttributeDefinition(field);
		this.value = value;
		this.visible = visible;
		if (!field.isVisibility()) {
			visibleOverride = false;
		}
	}
}
