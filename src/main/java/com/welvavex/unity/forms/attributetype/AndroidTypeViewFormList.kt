/*
 * Shows a form list inside an attribute row by hosting a FormListFragmentV2, and edit and display
 * modes produce the same view. The fragment is built with the user and module from the activity
 * intent. Its feature id is the selected one, except that a fixed constant replaces it when the
 * screen's feature detail is exactly of class FeatureDetail. The fragment is stored only as a view
 * tag, not added to a fragment manager here. This type shows no label, sets no value and reads
 * none back.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ui.SpinnerButton
import com.welvavex.unity.ui.formlist.FormListFragmentV2
import java.io.Serializable

class AndroidTypeViewFormList : AndroidTypeView<TypeFormList>(TypeFormList()) {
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
        // Edit mode ignores every listener and the create flag; the view is identical to the one
        // createTextView returns.
        return createFormListView(activity, container, featureId)
    }

    override fun setValueOnView(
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

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ) = createFormListView(activity, container, featureId)

    /**
     * {@inheritDoc}
     */
    override fun getValueFromView(view: View): Serializable? = null

    /**
     * Creates a view which hosts the form list
     *
     * @param activity   the activity
     * @param container  the container
     * @param selectedFeatureId     the selected feature id
     * @return the view
     */
    private fun createFormListView(
        activity: FragmentActivity,
        container: ViewGroup,
        selectedFeatureId: Long
    ): ViewGroup {
        val userId = App.getCurrentUserId(activity.intent)
        val moduleId = App.getCurrentModuleId(activity.intent)
        var featureId = selectedFeatureId
        // The activity must be a BaseFeatureScreen, or this cast throws.
        val baseFeatureScreen = activity as BaseFeatureScreen
        val featureDetail = baseFeatureScreen.featureDetail
        // The check compares exact runtime classes, so a subclass of FeatureDetail keeps the
        // selected id, and so does a null detail.
        if (featureDetail != null && featureDetail::class.java == FeatureDetail::class.java) {
            featureId = -9223372036854775698L
        }

        // The fragment receives featureId, not necessarily the selected feature id.
        val fragment = FormListFragmentV2.newInstance(userId, moduleId, featureId)

        val customFieldView = activity.layoutInflater.inflate(R.layout.custom_field_form_list, container, false) as ViewGroup
        customFieldView.setTag(R.id.fragment, fragment)
        // Unlike the domain-items list, this tag is the same for every form-list field.
        customFieldView.setTag(R.id.fragment_tag, "FormListFragmentV2_1")
        return customFieldView
    }

    companion object {
        private const val serialVersionUID = -3809706662845461575L
    }
}
