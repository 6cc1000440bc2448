/*
 * Provides a placeholder row for a forms attribute. Both edit and display modes inflate the same
 * custom_field_forms layout through createFormsView, and they ignore the listeners, feature id and
 * field data they receive. The label is hidden, setValueOnView leaves the view untouched and
 * getValueFromView always returns null, so this type carries no value of its own.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

class AndroidTypeViewForms : AndroidTypeView<TypeForms>(TypeForms()) {
    /**
     * Only the inflater built from the activity and the container are used; every listener, flag
     * and id is ignored.
     */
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
    ) = createFormsView(LayoutInflater.from(activity), container)

    public override fun setValueOnView(
        context: Context,
        valueView: View,
        layoutView: View,
        isReadOnly: Boolean,
        customFieldData: CustomFieldData
    ) {
        // nothing to set in value view
    }

    override fun setLabel(attributeDefinition: AttributeDefinition, isRequired: Boolean, layout: ViewGroup) {
       // The label is hidden whatever the value of isRequired.
       val customFieldLabel = layout.findViewById<View>(R.id.custom_field_label)
       customFieldLabel.visibility = View.GONE
    }

    /**
     * The read-only path returns exactly the same layout as edit mode.
     */
    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ) = createFormsView(LayoutInflater.from(activity), container)

    /**
     * {@inheritDoc}
     */
    override fun getValueFromView(view: View): Serializable? = null

    /**
     * Create the view that contains forms
     */
    private fun createFormsView(layoutInflater: LayoutInflater, container: ViewGroup): ViewGroup {
        // With attachToRoot set to false, the container only supplies layout params and the view
        // is returned unattached.
        return layoutInflater.inflate(
            R.layout.custom_field_forms, container, false
        ) as ViewGroup
    }

    companion object {
        private const val serialVersionUID = 1403217731479081989L
    }
}
