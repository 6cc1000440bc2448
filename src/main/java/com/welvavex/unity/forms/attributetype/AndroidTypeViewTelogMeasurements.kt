/*
 * Shows a TelogMeasurementsFragment for the field's site in both edit and read modes.
 * createFragmentView creates the fragment through its create factory and returns a placeholder
 * list layout carrying the fragment and a tag name as view tags. The fragment is not attached
 * here; it is only recorded on the layout. getValueFromView returns null, so the field adds no
 * value.
 */
package com.welvavex.unity.forms.attributetype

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
import com.welvavex.unity.ui.TelogMeasurementsFragment
import java.io.Serializable

class AndroidTypeViewTelogMeasurements : AndroidTypeView<TypeTelogMeasurements>(TypeTelogMeasurements()) {

    override fun createEditTextView(activity: FragmentActivity, container: ViewGroup,
                                    geometryType: GeometryType,
                                    onCustomFieldItemSelectedListener: SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem>?,
                                    attributeEditGeometryClickListener: AttributeActionListener?, attributeEditBarcodeClickListener: AttributeSelectListener?,
                                    attributeEditBooleanClickListener: AttributeToggleListener?, customFieldData: CustomFieldData,
                                    featureId: Long, create: Boolean): ViewGroup {
        // Edit mode ignores every listener and flag and builds exactly the same view as read mode.
        return createFragmentView(activity, container, customFieldData.attributeDefinition)
    }

    override fun createTextView(activity: FragmentActivity, container: ViewGroup,
                                customFieldData: CustomFieldData, featureId: Long): ViewGroup {
        return createFragmentView(activity, container, customFieldData.attributeDefinition)
    }

    override fun getValueFromView(view: View): Serializable? {
        return null
    }

    private fun createFragmentView(activity: FragmentActivity, parent: ViewGroup, attributeDefinition: AttributeDefinition?): ViewGroup {
        val layoutInflater = activity.layoutInflater
        // If the definition, its config object or the site id is null, the non-null assertion on
        // the next line throws, so a site id is required.
        val siteId = attributeDefinition?.configObject?.siteId
        val telogMeasurementsFragment = TelogMeasurementsFragment.create(siteId!!)

        val layout = layoutInflater.inflate(R.layout.custom_field_form_list, parent, false) as ViewGroup
        // The instance goes under R.id.fragment and the name "FormListFragmentV2_1" under
        // R.id.fragment_tag. The name differs from the alarms field's "FormListFragment" tag.
        layout.setTag(R.id.fragment, telogMeasurementsFragment)
        layout.setTag(R.id.fragment_tag, "FormListFragmentV2_1")
        return layout
    }
}
