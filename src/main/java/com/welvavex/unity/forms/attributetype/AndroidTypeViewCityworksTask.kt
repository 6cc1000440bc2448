/*
 * Represents a Cityworks work order task list as a form field. Both edit and read-only views come
 * from createTaskListView. That method inflates custom_field_tasks and stores a new
 * WorkorderTasksFragment and the name "TaskListFragment" as view tags; it never attaches the
 * fragment itself. The field holds no value: setValueOnView does nothing and getValueFromView
 * returns null. setLabel hides the label in every mode.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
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
import com.welvavex.unity.ui.cityworks.WorkorderTasksFragment
import java.io.Serializable

class AndroidTypeViewCityworksTask : AndroidTypeView<TypeCityworksTask>(
    TypeCityworksTask()
) {

    /**
     * The body is empty, so no value is ever written to the task list view.
     */
    public override fun setValueOnView(
        context: Context,
        valueView: View,
        layoutView: View,
        editable: Boolean,
        customFieldData: CustomFieldData
    ) {
        // The task list has no value to set
    }

    /**
     * Each call creates a new fragment instance, so the edit and read-only views never share one.
     * The fragment is built from the field's data.
     */
    private fun createTaskListView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        selectedFeatureId: Long
    ): ViewGroup {
        val fragment = WorkorderTasksFragment.newInstance(customFieldData)
        val layout: ViewGroup = activity.layoutInflater.inflate(
            R.layout.custom_field_tasks,
            container, false
        ) as ViewGroup
        // The fragment and its tag name are attached to the layout under the fragment and
        // fragment_tag ids, so code holding the layout can retrieve both.
        layout.setTag(R.id.fragment, fragment)
        layout.setTag(R.id.fragment_tag, "TaskListFragment")
        return layout
    }

    /**
     * Hides the label regardless of the editing flag or the attribute definition.
     */
    override fun setLabel(
        attributeDefinition: AttributeDefinition,
        editing: Boolean,
        layout: ViewGroup
    ) {
        // hide the label
        layout.findViewById<View>(R.id.custom_field_label).visibility = View.GONE
    }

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
        // The editing flags and listeners are ignored, so edit mode produces the same task list as
        // read-only mode.
        return createTaskListView(activity, container, customFieldData, featureId)
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        return createTaskListView(activity, container, customFieldData, featureId)
    }

    override fun getValueFromView(view: View): Serializable? {
        // Cityworks task list does not have a value..
        return null
    }
}
