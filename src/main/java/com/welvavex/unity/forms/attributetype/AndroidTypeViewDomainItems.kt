/*
 * Supplies the views for a domain-items attribute, which acts as a container rather than an
 * editable value: the label is hidden, setValueOnView does nothing and getValueFromView always
 * returns null. Both the edit path and the display path branch on the definition's
 * parseValueRegex. The exact text "list" gives a list host that carries a
 * ChildDomainItemListFragment as a view tag, editable only on the edit path, and any other text
 * inflates a static work-order summary layout. For the list, the work order type and an optional
 * external domain item id are worked out from the screen's current feature detail before the
 * fragment is built.
 */
package com.welvavex.unity.forms.attributetype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.data.AssetDetail
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ui.ChildDomainItemListFragment
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

/**
 * Android specific behaviour of attribute of type TypeDomainItems.
 */
class AndroidTypeViewDomainItems : AndroidTypeView<TypeDomainItems>(TypeDomainItems()) {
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
        // Editable is true here, while createTextView passes false for the same list view.
        return if ("list" == customFieldData.attributeDefinition.parseValueRegex)  // Display the list view
            createChildListView(activity, container, featureId, true, customFieldData.attributeDefinition)
        else {
            val inflater = activity.layoutInflater
            createWorkOrderSummaryView(inflater, container)
        }
    }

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
        // The label is set to GONE whatever the value of isRequired.
        val customFieldLabel = layout.findViewById<View>(R.id.custom_field_label)
        customFieldLabel.visibility = View.GONE
    }

    override fun createTextView(
        activity: FragmentActivity,
        container: ViewGroup,
        customFieldData: CustomFieldData,
        featureId: Long
    ): ViewGroup {
        return if ("list" == customFieldData.attributeDefinition.parseValueRegex)  // Display the list view
            createChildListView(activity, container, featureId, false, customFieldData.attributeDefinition)
        else {
            val inflater = activity.layoutInflater
            createWorkOrderSummaryView(inflater, container)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getValueFromView(view: View): Serializable? {
        // Nothing is read back from this view, so the attribute always yields null.
        return null
    }

    /**
     * Creates a view which lists the child domain items
     *
     * @param activity   the activity
     * @param container  the container
     * @param featureId     the feature id
     * @param editable   whether the list is editable
     * @param attributeDefinition the attribute definition
     * @return the view
     */
    private fun createChildListView(
        activity: FragmentActivity,
        container: ViewGroup,
        featureId: Long,
        editable: Boolean,
        attributeDefinition: AttributeDefinition
    ): ViewGroup {
        // The user and module ids come from the activity's launch intent.
        val userId = App.getCurrentUserId(activity.intent)
        val moduleId = App.getCurrentModuleId(activity.intent)
        // The activity must be a BaseFeatureScreen; any other activity makes this cast throw.
        val baseFeatureScreen = activity as BaseFeatureScreen
        // Both ids stay -1 when the feature detail is neither kind handled below, or when no
        // lookup happens.
        var workOrderTypeId = -1L
        var externalDomainItemId = -1L
        val featureDetail = baseFeatureScreen.featureDetail
        if (featureDetail is DomainItemDetail) {
            workOrderTypeId = (featureDetail as DomainItemDetail).workOrderTypeId
        } else if (featureDetail is AssetDetail) {
            val assetDetail = featureDetail as AssetDetail?
            val linkedWorkOrderTypeId = assetDetail?.linkedWorkOrderTypeId
            // For an asset, the linked work order type becomes the type, and it must be non-null
            // at this point.
            workOrderTypeId = linkedWorkOrderTypeId!!
            val typeId = assetDetail?.workOrderTypeId
            // Example: a linked type of 7 and an own type of 3 differ, so the asset's relatedId is
            // looked up as an external id of type 7 and that domain item's id is passed on; if
            // both are 7, externalDomainItemId stays -1.
            if ((linkedWorkOrderTypeId != null) && (typeId != linkedWorkOrderTypeId)) {
                val externalDomainItemIdStr = assetDetail?.relatedId
                val domainItem = DomainItem.findByExternalIdAndType(externalDomainItemIdStr, linkedWorkOrderTypeId)
                externalDomainItemId = domainItem.id
            }
        }
        val listView = activity.layoutInflater.inflate(R.layout.custom_field_form_list, container, false) as ViewGroup
        // The fragment is created and attached as a tag only for FieldTypeDomainItems; other field
        // types get the layout with just the name tag, and nothing here adds the fragment to a
        // fragment manager.
        if (attributeDefinition.fieldType == FieldType.FieldTypeDomainItems) {
            listView.setTag(
                R.id.fragment, ChildDomainItemListFragment.newInstance(
                    userId,
                    moduleId, featureId, editable,
                    attributeDefinition, workOrderTypeId, externalDomainItemId
                )
            )
        }
        // Adding the attribute id as a suffix gives each such field its own tag, for example
        // "ChildDomainItemListFragment12" for attribute 12.
        listView.setTag(R.id.fragment_tag, "ChildDomainItemListFragment" + attributeDefinition.id)
        return listView
    }

    /**
     * Create the view that lists work order ID and Name
     *
     * @param layoutInflater the layout inflater
     * @param container the container
     * @return the view
     */
    private fun createWorkOrderSummaryView(layoutInflater: LayoutInflater, container: ViewGroup): ViewGroup {
        // With attachToRoot set to false, the container only supplies layout params and the view
        // is returned unattached.
        return layoutInflater.inflate(
            R.layout.custom_field_child_work_order_summary, container, false
        ) as ViewGroup
    }

    companion object {
        private const val serialVersionUID = 1403217731479081989L
    }
}
