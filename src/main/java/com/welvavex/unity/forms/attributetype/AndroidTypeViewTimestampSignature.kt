/*
 * Extends the date field view but replaces both create methods, so each one inflates the date
 * layout and marks it GONE. All other behaviour, including value reading and writing, is inherited
 * unchanged from AndroidTypeViewDate.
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

class AndroidTypeViewTimestampSignature : AndroidTypeViewDate() {

    companion object {
        private const val serialVersionUID = 1233508398246291660L
    }

    /*
     * The field is never shown to the user, so the create methods return an invisible layout instead of null.
     */
    override fun createEditTextView(activity: FragmentActivity, container: ViewGroup,
                                    geometryType: GeometryType,
                                    onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
                                    attributeEditGeometryClickListener: AttributeActionListener?, attributeEditBarcodeClickListener: AttributeSelectListener?,
                                    attributeEditBooleanClickListener: AttributeToggleListener?, customFieldData: CustomFieldData,
                                    featureId: Long, create: Boolean): ViewGroup {
        // The date layout is used rather than an empty view, and apply returns the group itself
        // after hiding it, so the caller still gets a non-null view.
        return (LayoutInflater.from(activity).inflate(R.layout.custom_field_date, container, false)
                as ViewGroup).apply {
            visibility = View.GONE
        }
    }

    override fun createTextView(activity: FragmentActivity, container: ViewGroup, customFieldData: CustomFieldData, featureId: Long): ViewGroup {
        // Read mode builds the same hidden date layout, so the field stays hidden whether or not
        // the form is editable.
        return (LayoutInflater.from(activity).inflate(R.layout.custom_field_date, container, false)
                as ViewGroup).apply {
            visibility = View.GONE
        }
    }
}
