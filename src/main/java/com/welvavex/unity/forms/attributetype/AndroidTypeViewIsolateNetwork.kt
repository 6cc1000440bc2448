/*
 * Renders an isolate-network field as a single tappable view labelled with the attribute's alias,
 * which opens the network isolation map. createNetworkView resolves the map service once and
 * captures it in the click handler. On click, onIsolateClicked checks the work order's status and
 * its existing linked ids before launchIsolateMap starts MapIsolateNetworkActivity for a result.
 * Edit mode passes a placeholder as the selected id and featureId as the alternate id, while
 * read-only mode passes featureId for both. The field holds no value of its own.
 */
package com.welvavex.unity.forms.attributetype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryType
import com.welvavex.unity.R
import com.welvavex.unity.data.AttributeActionListener
import com.welvavex.unity.data.AttributeSelectListener
import com.welvavex.unity.data.AttributeToggleListener
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldSpinnerItem
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.DialogHelper
import com.welvavex.unity.ui.MapIsolateNetworkActivity
import com.welvavex.unity.ui.SpinnerButton
import java.io.Serializable

/**
 * creates a view for isolate network
 */

class AndroidTypeViewIsolateNetwork : AndroidTypeView<TypeIsolateNetwork>(TypeIsolateNetwork()) {

    /**
     * The map service is resolved when the view is built, not at click time. A shallow service is
     * swapped for the full entry found under its id in FormDefinitionStore.mapServicesById, and a
     * full one is used as it is. A definition without a service leaves it null, and the null is
     * still passed on to the map intent.
     */
    private fun createNetworkView(activity: FragmentActivity,
                                  scrollView: ViewGroup,
                                  attributeDefinition: AttributeDefinition,
                                  featureId: Long,
                                  actualWorkOrderId: Long): ViewGroup {
        val layoutView = LayoutInflater.from(activity).inflate(R.layout.custom_field_isolate_network, scrollView, false) as ViewGroup
        var isolateMapService: MapService? = null
        if (attributeDefinition.mapService != null) {
            // use the full map service if shallow copy of full map service is found
            isolateMapService = if (attributeDefinition.mapService.isShallow)
                FormDefinitionStore.mapServicesById.get(attributeDefinition.mapService.id)
            else
                attributeDefinition.mapService
        }
        val isolateNetwork: AndroidTypeViewIsolateNetwork = this
        val finalIsolateMapService: MapService? = isolateMapService
        // featureId is used for the work-order lookup and sent as the selected id.
        // actualWorkOrderId is the one whose linked ids are checked, and it is sent as the
        // alternate id.
        layoutView.findViewById<View>(R.id.custom_field_value).setOnClickListener(View.OnClickListener { view -> onIsolateClicked(featureId, actualWorkOrderId, isolateNetwork, activity, finalIsolateMapService, attributeDefinition, view) })
        return layoutView
    }

    /**
     * There are three outcomes. A found work order whose status id has no field-relevant status
     * group gets the work-order-complete dialog. Otherwise, the map opens only if getIdsForId
     * returns nothing for actualWorkOrderId, and the existing-assets dialog shows if it does.
     * status starts true, so a missing work order is never blocked by the status check and falls
     * through to the ids check.
     */
    private fun onIsolateClicked(featureId: Long,
                                 actualWorkOrderId: Long,
                                 isolateNetwork: AndroidTypeViewIsolateNetwork,
                                 activity: FragmentActivity,
                                 finalIsolateMapService: MapService?,
                                 attributeDefinition: AttributeDefinition,
                                 view: View) {
        val workOrder: DomainItem? = DomainItemRepository.findWorkOrderById(featureId)
        var status = true
        if (workOrder != null) {
            status = FormDefinitionStore.isFieldRelevantStatusGroupPresent(workOrder.workOrderStatusId)
        }
        if (workOrder != null && !status) {
            val title = activity.getString(R.string.isolate_network_not_allowed_title)
            val message = activity.getString(R.string.isolate_network_not_allowed_work_order_complete)
            DialogHelper.showMessageDialog(activity, title, message)
        } else if (DomainItemRepository.getIdsForId(actualWorkOrderId).isEmpty()) {
            val attributeName = attributeDefinition.columnName
            isolateNetwork.launchIsolateMap(activity, finalIsolateMapService, featureId, actualWorkOrderId, attributeName)
        } else {
            val title = activity.getString(R.string.isolate_network_not_allowed_title)
            val message = activity.getString(R.string.isolate_network_not_allowed_existing_assets)
            DialogHelper.showMessageDialog(activity, title, message)
        }
    }

    /**
     * Builds the map intent through the base class with POINT geometry and sets both child
     * work-order type extras to Long.MIN_VALUE. The result returns to the activity's
     * onActivityResult under request code 7. A non-null service that is not Serializable would
     * make the cast throw.
     */
    private fun launchIsolateMap(activity: FragmentActivity, isolateMapService: MapService?, featureId: Long, actualWorkOrderId: Long, attributeName: String) {
        val intent = createMapIntent(activity, MapIsolateNetworkActivity::class.java, GeometryType.POINT)
        intent.putExtra("EXTRA_ISOLATE_NETWORK_SERVICE", isolateMapService as Serializable?)
        intent.putExtra("EXTRA_CHILD_WORK_ORDER_TYPE_ID", Long.MIN_VALUE)
        intent.putExtra("EXTRA_CHILD_WORK_ORDER_TYPE_INITIAL_STATUS_ID", Long.MIN_VALUE)
        intent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", featureId)
        intent.putExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", actualWorkOrderId)
        intent.putExtra("EXTRA_ATTRIBUTE_NAME", attributeName)
        activity.startActivityForResult(intent, 7)
    }

    /**
     * Hides the separate label and writes the alias name into the value view, so the tappable view
     * itself shows the field's name.
     */
    override fun setLabel(attributeDefinition: AttributeDefinition,
                          isEditable: Boolean,
                          layoutView: ViewGroup) {
        layoutView.findViewById<View>(R.id.custom_field_label).visibility = View.GONE
        val valueTextView = layoutView.findViewById<View>(R.id.custom_field_value) as TextView
        valueTextView.text = attributeDefinition.aliasName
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
        val attributeDefinition = customFieldData.attributeDefinition
        // placeholder id in place of a selected work order
        val childInspectionId = -9223372036854775688L
        // The placeholder fills the selected-id slot and featureId the alternate one.
        // onIsolateClicked therefore looks up the work order by the placeholder and checks the
        // linked ids of featureId.
        return createNetworkView(activity, scrollView, attributeDefinition, childInspectionId, featureId)
    }

    override fun createTextView(activity: FragmentActivity,
                                scrollView: ViewGroup,
                                customFieldData: CustomFieldData,
                                featureId: Long): ViewGroup  {
        val attributeDefinition = customFieldData.attributeDefinition
        // Read-only mode uses featureId both for the work-order lookup and for the linked-ids
        // check.
        return createNetworkView(activity, scrollView, attributeDefinition, featureId, featureId)
    }

    /**
     * Returns null: the field only launches the map and stores nothing itself.
     */
    override fun getValueFromView(view: View): Serializable? {
        return null
    }

    companion object {
        private const val serialVersionUID = 1717795040245739117L
    }
}
