/*
 * Shows a boolean attribute as a single-select ChoiceList when editing and as a non-focusable text
 * field when viewing. setupChoiceList fills the list from the attribute definition's spinner
 * items, labelled with the localized true and false strings, and preselects the current value.
 * Each selection is routed through onBooleanItemSelected, which reports a Boolean or null to the
 * AttributeToggleListener. getValueFromView reads back the value of the first selected item, so it
 * expects the ChoiceList from the edit layout.
 */
package com.welvavex.unity.forms.attributetype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.ChoiceList
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

class AndroidTypeViewBoolean : AndroidTypeView<TypeBoolean>(
    TypeBoolean()
) {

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
        // Editing uses the choice-list layout, while the read-only view below uses the separate
        // custom_field_boolean layout.
        val layout: ViewGroup = LayoutInflater.from(activity).inflate(R.layout.custom_field_choice_list, container, false) as
                ViewGroup
        // The true argument marks this label as belonging to the editable view; the read-only view
        // passes false.
        setLabel(customFieldData.attributeDefinition, true, layout)
        setupChoiceList(activity, layout, attributeEditBooleanClickListener, customFieldData.attributeDefinition, customFieldData.value)
        return layout
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        val layout: ViewGroup = LayoutInflater.from(activity).inflate(R.layout.custom_field_boolean, container, false) as
                ViewGroup
        setLabel(customFieldData.attributeDefinition, false, layout)
        // The value field is shown but made non-focusable so it cannot be edited. The row of
        // boolean buttons is hidden, which leaves a plain read-only display.
        val textView : EditText = layout.findViewById(R.id.custom_field_value)
        textView.visibility = View.VISIBLE
        textView.isFocusable = false
        val buttonLayout : LinearLayout = layout.findViewById(R.id.custom_boolean_buttons)
        buttonLayout.visibility = View.GONE
        return layout
    }

    override fun getValueFromView(view: View): Serializable? {
        // The view must be the ChoiceList from the edit layout; any other view type makes this
        // cast throw ClassCastException.
        val items: Collection<CustomFieldSpinnerItem>? = (view as ChoiceList<Serializable, CustomFieldSpinnerItem>).values
        // A null or empty selection yields null. Because the list is single-select, only the first
        // item is read; picking the true label returns that item's value.
        return if (items != null && items.size > 0) {
            items.iterator().next().value
        } else null
    }

    companion object {

        private const val serialVersionUID = 5453373092853469522L

        /**
         * Updates the UI and assigns its listeners on the boolean [ViewGroup] with the provided
         * data, labelling the choices with "feature_boolean_label_true" and
         * "feature_boolean_label_false".
         */
        private fun setupChoiceList(
            activity: FragmentActivity,
            layout: ViewGroup,
            booleanListener: AttributeToggleListener?,
            attributeDefinition: AttributeDefinition,
            currentValue: Serializable?
        ) {
            val items = attributeDefinition.getSpinnerItems(
                false, activity.getString(R.string.feature_boolean_label_true),
                activity.getString(R.string.feature_boolean_label_false), currentValue
            )
            // The ChoiceList is found under the same custom_field_value id that the read-only
            // layout uses for its EditText.
            val choicesList: ChoiceList<Serializable, CustomFieldSpinnerItem> = layout.findViewById<View>(R.id.custom_field_value) as ChoiceList<Serializable, CustomFieldSpinnerItem>
            choicesList.setAttributeDefinition(attributeDefinition)
            // A boolean holds one value, so the list is forced to single selection.
            choicesList.setMultiSelect(false)
            choicesList.setItems(items)
            // With a null current value, setValues is not called, so no value is set here.
            if (currentValue != null) choicesList.setValues(
                arrayOf(currentValue)
            )
            // The lambda adapts the ChoiceList's item-selected callback to the toggle listener,
            // passing the attribute definition captured here.
            choicesList.setOnItemSelectedListener(
                SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem> { view, label, item, isCheckedNow ->
                    onBooleanItemSelected(
                        booleanListener,
                        attributeDefinition,
                        view,
                        label,
                        item,
                        isCheckedNow
                    )
                }
            )
        }

        /**
         * Reports the first selected item's value to the listener, cast to Boolean, so the items
         * must carry Boolean values. An empty set or a null first item reports null instead. When
         * the listener is null, nothing happens. The view, selectedLabel and checkedNow arguments
         * are not used.
         */
        private fun onBooleanItemSelected(
            booleanListener: AttributeToggleListener?,
            attributeDefinition: AttributeDefinition,
            view: View?,
            selectedLabel: String?,
            item: LinkedHashSet<out CustomFieldSpinnerItem?>,
            checkedNow: Boolean
        ) {
            // For example, a set holding only the true item reports true, while an empty set after
            // deselecting reports null.
            if (item.size > 0 && item.iterator().next() != null) {
                booleanListener?.onAttributeToggled(
                    attributeDefinition,
                    item.iterator().next()!!.value as Boolean
                )
            } else {
                booleanListener?.onAttributeToggled(attributeDefinition, null)
            }
        }
    }
}
