/*
 * Builds the edit view for coded-value attributes. When the items, after removing a leading
 * "please select" entry, number one to four, it uses an inline ChoiceList; otherwise it uses a
 * dropdown SpinnerButton. For mandatory fields without filtered values, it stores default
 * selection indexes as a layout tag. setValueOnView consumes that tag once, applying it only when
 * the field has no value; otherwise it hands the data to the view's CustomFieldChangeListener or
 * to the base implementation. getValueFromView and buildValue turn the selected items back into
 * one value, an array of values, or null.
 */
package com.welvavex.unity.forms.attributetype

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerAdapter
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.ui.ChoiceList
import com.welvavex.unity.ui.CustomFieldChangeListener
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

class AndroidTypeViewCodedValue : AndroidTypeViewString(
    TypeCodedValue()
) {

    /**
     * Forwards a touch on the overlay view to the spinner and returns true, which consumes the
     * event so the overlay itself does nothing more with it. The view argument is unused.
     */
    private fun onSpinnerTouch(
        spinner: SpinnerButton<Serializable, CustomFieldSpinnerItem>,
        view: View,
        event: MotionEvent
    ): Boolean {
        spinner.dispatchTouchEvent(event)
        return true
    }

    /**
     * The lint suppression covers the touch listener below, which forwards events without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun createEditTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        geometryType: GeometryType,
        onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
        attributeEditGeometryClickListener: AttributeActionListener?,
        attributeEditBarcodeClickListener: AttributeSelectListener?,
        attributeEditBooleanClickListener: AttributeToggleListener?,
        customFieldData: CustomFieldData,
        featureId: Long,
        create: Boolean
    ): ViewGroup {
        val attributeDefinition = customFieldData.attributeDefinition
        val value = customFieldData.value
        val items = attributeDefinition.getSpinnerItems(
            true,
            activity.getString(
                R.string.feature_boolean_label_true
            ),
            activity.getString(
                R.string.feature_boolean_label_false
            ),
            value
        )
        // The list counts as having a placeholder only when its first entry's display text equals
        // the localized please_select string. The !! asserts that getSpinnerItems returned a list.
        val containsPleaseSelect = !items!!.isEmpty() && items[0].displayValue == activity.getString(R.string.please_select)
        var layout : ViewGroup
        // The + binds tighter than .., so the range is 1..4, or 1..5 when a placeholder leads. For
        // example, a placeholder plus four options gives five items and a ChoiceList. Five options
        // without a placeholder, or an empty list, give the spinner.
        if (items.size in 1..4 + (if (containsPleaseSelect) 1 else 0)) {
            if (containsPleaseSelect) {
                // Only the ChoiceList branch drops the placeholder; the spinner keeps it. This
                // changes items.size in the default-selection checks below.
                items.removeAt(0)
            }
            layout = LayoutInflater.from(activity)
                .inflate(R.layout.custom_field_choice_list, container, false) as ViewGroup
            val choiceList = layout.findViewById<View>(
                R.id.custom_field_value
            ) as ChoiceList<Serializable, CustomFieldSpinnerItem>
            choiceList.setAttributeDefinition(attributeDefinition)
            // Whether multiple choices are allowed depends on the definition and on whether the
            // feature is being created.
            choiceList.isMultiSelect = attributeDefinition.isMultiSelect(create)
            choiceList.items = items
            if (value != null) {
                // An array value is treated as several selections and set as is; any other value
                // is wrapped in a one-element array.
                if (value is Array<*>) {
                    choiceList.setValues(value as Array<Serializable>)
                } else {
                    choiceList.setValues(arrayOf(value))
                }
            }
            // Both branches wire the same caller-supplied selection listener.
            choiceList.setOnItemSelectedListener(onCustomFieldItemSelectedListener)
        } else {
            layout = LayoutInflater.from(
                activity
            ).inflate(R.layout.custom_field_spinner, container, false) as ViewGroup
            val spinner = layout.findViewById<View>(
                R.id.custom_field_value
            ) as SpinnerButton<Serializable, CustomFieldSpinnerItem>
            spinner.setAttributeDefinition(attributeDefinition)
            spinner.isMultiSelect = attributeDefinition.isMultiSelect(create)
            // The same dropdown layout resource serves for both adapter layout arguments.
            spinner.setAdapter(
                CustomFieldSpinnerAdapter(
                    activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    android.R.layout.simple_spinner_dropdown_item,
                    items
                )
            )
            spinner.setOnItemSelectedListener(onCustomFieldItemSelectedListener)
            // Touches on custom_field_spinner_present are forwarded to the spinner, so that view
            // acts as an extra touch surface for the spinner.
            layout.findViewById<View>(R.id.custom_field_spinner_present)
                .setOnTouchListener { v: View, event: MotionEvent ->
                    onSpinnerTouch(spinner, v, event)
                }
        }
        val sparseBooleanArray: SparseBooleanArray
        // Defaults are prepared only for mandatory fields whose filteredFieldValues are empty.
        if (attributeDefinition.isMandatory && attributeDefinition.filteredFieldValues.isEmpty()) {
            // For example, a ChoiceList left with the single option "A" gets index 0 preselected.
            // A spinner with items [null placeholder, "A"] gets index 1, because its first item's
            // value is null.
            if (items.size == 1) {
                // Only one item, select it by default
                sparseBooleanArray = SparseBooleanArray(1)
                sparseBooleanArray.put(0, true)
                layout.setTag(
                    R.id.default_selected_indexes,
                    sparseBooleanArray
                )
            } else if (items.size == 2 && attributeDefinition.filteredFieldValues.isEmpty() && items[0].value == null) {
                // Null placeholder, and there are no real selectable values, automatically
                // select the second option
                sparseBooleanArray = SparseBooleanArray(1)
                sparseBooleanArray.put(1, true)
                layout.setTag(
                    R.id.default_selected_indexes,
                    sparseBooleanArray
                )
            }
        }
        // Any default indexes travel with the returned layout under default_selected_indexes until
        // setValueOnView reads them.
        return layout
    }

    override fun setValueOnView(
        context: Context,
        valueView: View,
        layoutView: View,
        editable: Boolean,
        customFieldData: CustomFieldData
    ) {
        // This tag is only present when createEditTextView stored defaults on this layout.
        val defaultValue = layoutView.getTag(R.id.default_selected_indexes) as SparseBooleanArray?
        if (defaultValue != null) {
            // The tag is cleared before the value check, so defaults are considered at most once
            // per layout, even when the field already has a value.
            layoutView.setTag(R.id.default_selected_indexes, null)
            // Defaults apply only when the field has no value. The early returns then skip both
            // the change listener and the base implementation.
            if (customFieldData.value == null) {
                // Set the default values.
                if (valueView is SpinnerButton<*, *>) {
                    valueView.setSelectedIndexes(defaultValue)
                    return
                } else if (valueView is ChoiceList<*, *>) {
                    valueView.setSelectedIndexes(defaultValue)
                    return
                }
            }
        }
        // Views that implement CustomFieldChangeListener update themselves from the field data;
        // any other view falls back to the base behaviour.
        if (valueView is CustomFieldChangeListener<*, *>) {
            (valueView as CustomFieldChangeListener<Serializable, CustomFieldSpinnerItem>?)?.onCustomFieldChanged(customFieldData)
        } else {
            super.setValueOnView(context, valueView, layoutView, editable, customFieldData)
        }
    }

    /**
     * Reads the selection from either view type through buildValue, so both views produce values
     * of the same shape.
     */
    override fun getValueFromView(view: View): Serializable? {
        val value: Serializable?
        if (view is SpinnerButton<*, *>) {
            val spinner = view as SpinnerButton<Serializable, CustomFieldSpinnerItem>
            value = buildValue(spinner.isMultiSelect, spinner.values)
        } else if (view is ChoiceList<*, *>) {
            val choices = view as ChoiceList<Serializable, CustomFieldSpinnerItem>
            value = buildValue(choices.isMultiSelect, choices.values)
        } else {
            // Any other view type is logged as fatal and yields null.
            AppLog.logFatal("Attempted to get value from non SpinnerButton or ChoiceList.")
            value = null
        }
        return value
    }

    companion object {
        private const val serialVersionUID = -1560568719558997880L

        /**
         * A single-select field with exactly one selected item returns that item's value. Any
         * other non-empty selection returns an array of values in iteration order. A null or empty
         * collection returns null. For example, multi-select with one item "A" gives ["A"], while
         * single-select with "A" gives "A".
         */
        @JvmStatic
        fun buildValue(
            multiSelect: Boolean,
            items: Collection<CustomFieldSpinnerItem>?
        ): Serializable? {
            // A single-select view holding two or more items still falls through to the array
            // branch.
            return if (!multiSelect && items != null && items.size == 1) items.iterator().next().value else if (items != null && !items.isEmpty()) {
                    val values = arrayOfNulls<Serializable>(items.size)
                    var c = 0
                    for (item in items) values[c++] = item.value
                    values
                } else {
                    null
                }
        }
    }
}
