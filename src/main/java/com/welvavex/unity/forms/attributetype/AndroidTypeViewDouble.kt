/*
 * Makes a double attribute editable as signed decimal text and reads it back as a Double.
 * createEditTextView reuses the base edit view and changes only its input type. getValueFromView
 * normalises the text and hands it to the base type's parseDouble.
 */
package com.welvavex.unity.forms.attributetype

import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
 * Android specific behaviour of attribute of type Double.
 */
open class AndroidTypeViewDouble : AndroidTypeView<TypeDouble>(TypeDouble()) {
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
        // The base view must contain an EditText with the id custom_field_value for the lookup
        // that follows.
        val valueView = super.createEditTextView(
            activity,
            container,
            geometryType,
            onCustomFieldItemSelectedListener,
            attributeEditGeometryClickListener,
            attributeEditBarcodeClickListener,
            attributeEditBooleanClickListener,
            customFieldData,
            featureId,
            create
        )
        val editText = valueView.findViewById<EditText>(R.id.custom_field_value)
        // The keyboard offers digits, a decimal point and a sign.
        editText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        return valueView
    }

    /**
     * {@inheritDoc}
     */
    override fun getValueFromView(view: View): Serializable? {
        val textView = view as TextView
        var `val`: Double? = null
        val eText = textView.text
        // Empty or null text returns null instead of a parsed number.
        if (!TextUtils.isEmpty(eText))
            // Every comma becomes a dot before parsing, so "-1,25" is parsed as "-1.25".
            `val` = baseAbstractType!!.parseDouble(eText.toString().replace(',', '.'))
        return `val`
    }

    companion object {
        private const val serialVersionUID = -8205493241358679487L
    }
}
