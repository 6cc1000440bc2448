/*
 * Builds the numeric field for integer attributes. Edit mode reuses the base view and then limits
 * its EditText to signed numeric input of at most nine characters, derived from the attribute's
 * length. Reading back parses the text with TypeInteger.parseInteger and treats empty text as no
 * value.
 */
package com.welvavex.unity.forms.attributetype

import android.text.InputFilter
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
 * creates a view for integer attribute type
 *
 *
 */
open class AndroidTypeViewInteger<T : TypeInteger> : AndroidTypeView<TypeInteger>(TypeInteger()) {
    override fun createEditTextView(activity: FragmentActivity,
                                    scrollView: ViewGroup,
                                    geometryType: GeometryType,
                                    onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
                                    attributeEditGeometryClickListener: AttributeActionListener?,
                                    attributeEditBarcodeClickListener: AttributeSelectListener?,
                                    attributeEditBooleanClickListener: AttributeToggleListener?,
                                    customFieldData: CustomFieldData,
                                    featureId: Long,
                                    isCreation: Boolean): ViewGroup {
        val layoutView = super.createEditTextView(activity,
                scrollView,
                geometryType,
                onCustomFieldItemSelectedListener,
                attributeEditGeometryClickListener,
                attributeEditBarcodeClickListener,
                attributeEditBooleanClickListener,
                customFieldData,
                featureId,
                isCreation)
        val valueEditText = layoutView.findViewById<View>(R.id.custom_field_value) as EditText
        // Lengths from 1 to 8 are kept, and anything below 1 or from 9 up becomes 9. For example,
        // 0 gives 9, 5 stays 5 and 12 gives 9. The filter counts characters, so a minus sign uses
        // one of them: "-12345678" already fills nine.
        var length = customFieldData.attributeDefinition.length
        if (length < 1 || length >= 9) {
            length = 9
        }
        if (length > 0) {
            valueEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        }
        // The signed flag allows a leading minus sign. No decimal flag is set, so only whole
        // numbers can be typed.
        valueEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        return layoutView
    }

    /**
     * Empty or null text returns null instead of a parsed number; any other text goes to
     * parseInteger of the TypeInteger passed to the constructor.
     */
    override fun getValueFromView(view: View): Serializable? {
        val text = (view as TextView).text
        return if (!TextUtils.isEmpty(text)) {
            (baseAbstractType as TypeInteger).parseInteger(text.toString())
        } else null
    }

    companion object {
        private const val serialVersionUID = 2990236493930165669L
    }
}
