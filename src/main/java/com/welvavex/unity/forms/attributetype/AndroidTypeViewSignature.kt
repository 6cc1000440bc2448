/*
 * Inflates the shared text-field layout and marks it GONE in both edit and read modes, so the form
 * gets a real view that takes no space. Showing and value reading are both overridden so that
 * nothing makes the field visible or takes a value from it.
 */
package com.welvavex.unity.forms.attributetype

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
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

/**
 * Signature fields are never shown to the user.
 * The create methods return an invisible layout instead of null.
 * The remaining methods return null as if the field has no value.
 */
class AndroidTypeViewSignature : AndroidTypeView<TypeSignature>(TypeSignature()) {

    companion object {
        private const val serialVersionUID = 32669479413751904L
    }

    override fun createEditTextView(activity: FragmentActivity, container: ViewGroup, geometryType: GeometryType,
                                    onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
                                    attributeEditGeometryClickListener: AttributeActionListener?,
                                    attributeEditBarcodeClickListener: AttributeSelectListener?,
                                    attributeEditBooleanClickListener: AttributeToggleListener?,
                                    customFieldData: CustomFieldData, featureId: Long,
                                    create: Boolean): ViewGroup {
        // apply sets the visibility and then returns the inflated group itself, so the caller gets
        // it already hidden.
        return (LayoutInflater.from(activity).inflate(R.layout.custom_field_text, container, false)
                as ViewGroup).apply {
            visibility = View.GONE
        }
    }

    override fun createTextView(activity: FragmentActivity, container: ViewGroup,
                                customFieldData: CustomFieldData, featureId: Long): ViewGroup {
        // Read mode builds the same hidden layout, so the field stays hidden whether or not the
        // form is editable.
        return (LayoutInflater.from(activity).inflate(R.layout.custom_field_text, container, false)
                as ViewGroup).apply {
            visibility = View.GONE
        }
    }

    /**
     * Ignores the requested visibility and never touches the view, returning false for both true
     * and false.
     */
    override fun setLayoutVisible(layoutView: View, visible: Boolean): Boolean {
        return false
    }

    /**
     * Returns null even though a layout was inflated, so the field adds no value.
     */
    override fun getValueFromView(view: View): Serializable? {
        return null
    }
}
