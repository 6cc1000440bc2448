/*
 * Shows a feature's form history inside a form. Edit and read-only modes both inflate the same
 * form-list layout and hang a FormListFragmentV2 on it through view tags instead of binding a
 * value. The label is hidden, setValueOnView does nothing and getValueFromView returns null, so
 * this field never adds a value when the form is read back.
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

/**
 * creates a view for historical form list type
 *
 *
 */
class AndroidTypeViewHistoricalFormList : AndroidTypeView<TypeFormList>(TypeFormList()) {
    /**
     * Left empty: this field has no single value to show, and its content comes from the fragment.
     */
    override fun setValueOnView(context: Context,
                                valueView: View,
                                layoutView: View,
                                isEditable: Boolean,
                                customFieldData: CustomFieldData) {

    }

    /**
     * Hides the label in every mode; isEditable is not consulted.
     */
    override fun setLabel(attributeDefinition: AttributeDefinition,
                          isEditable: Boolean,
                          layoutView: ViewGroup) {
        layoutView.findViewById<View>(R.id.custom_field_label).visibility = View.GONE
    }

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
        return createFormListView(activity, scrollView, featureId)
    }

    override fun createTextView(activity: FragmentActivity,
                                scrollView: ViewGroup,
                                customFieldData: CustomFieldData,
                                featureId: Long): ViewGroup {
        return createFormListView(activity, scrollView, featureId)
    }

    override fun getValueFromView(view: View): Serializable? {
        return null
    }

    /**
     * Reads the user and module ids from the launching intent and requires the activity to be a
     * BaseFeatureScreen; any other activity makes the cast throw. The fragment is only created
     * here, not committed. The fragment and the tag string "tag_historic_form_fragment" are stored
     * on the view under R.id.fragment and R.id.fragment_tag for the code that adds the view to the
     * screen.
     */
    private fun createFormListView(activity: FragmentActivity, scrollView: ViewGroup, selectedFeatureId: Long): ViewGroup {
        val userId = App.getCurrentUserId(activity.intent)
        val moduleId = App.getCurrentModuleId(activity.intent)
        val baseFeatureScreen: BaseFeatureScreen = activity as BaseFeatureScreen
        var featureId = selectedFeatureId
        // The check compares exact classes, so a subclass of FeatureDetail keeps
        // selectedFeatureId, and so does a null detail.
        if (null != baseFeatureScreen.getFeatureDetail() && baseFeatureScreen.getFeatureDetail()
                        .javaClass == FeatureDetail::class.java) {
            // a plain FeatureDetail uses the placeholder feature id
            featureId = -9223372036854775698L
        }
        val fragment: FormListFragmentV2 = FormListFragmentV2.newInstance(userId, moduleId, featureId)
        val layoutView = activity.layoutInflater.inflate(R.layout.custom_field_form_list, scrollView, false) as ViewGroup
        layoutView.setTag(R.id.fragment, fragment)
        layoutView.setTag(R.id.fragment_tag, "tag_historic_form_fragment")
        return layoutView
    }

    companion object {
        private const val serialVersionUID = -3809706662845461576L
    }
}
