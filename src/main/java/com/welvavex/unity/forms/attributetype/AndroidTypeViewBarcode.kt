/*
 * Builds the barcode field's edit view and inherits everything else from AndroidTypeViewString,
 * including the read-only view and value reading, which are not overridden here. The edit layout's
 * scan button passes the field's attribute definition to the barcode AttributeSelectListener. The
 * scan itself is left to whoever supplies that listener.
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

class AndroidTypeViewBarcode : AndroidTypeViewString(
    TypeBarcode()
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
        val layout: ViewGroup =
            LayoutInflater.from(activity).inflate(R.layout.custom_field_barcode, container, false) as ViewGroup
        // handle click on button
        layout.findViewById<View>(R.id.custom_field_barcode_scan_button).setOnClickListener {
            // The listener is nullable. When no listener is given, tapping the scan button does
            // nothing.
            attributeEditBarcodeClickListener?.onAttributeSelected(
                customFieldData.attributeDefinition
            )
        }
        // The layout is returned unattached, because it was inflated with attachToRoot false.
        return layout
    }

    companion object {
        private const val serialVersionUID = 3171438212697727507L
    }
}
