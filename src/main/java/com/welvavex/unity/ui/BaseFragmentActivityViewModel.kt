/*
 * Holds the Compose state for a fragment-hosting activity (toolbar title, last sync text,
 * geodatabase generation status) and drives the flows that create Cityworks activities. Creation
 * requests go through a CityworksTemplatePicker or CommonUtil helpers. Results come back in one of
 * two ways: as emissions on shared flows that the UI collects, or as WorkOrderTypeArgs posted to
 * the default EventBus. The shared flows are built with no replay or buffer, so a value emitted
 * while nothing is collecting is dropped.
 */
package com.welvavex.unity.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.PickListDialogController
import com.welvavex.unity.R
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.InspectionAllAttributes
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.cityworks.ui.AssetTemplatePage
import com.welvavex.unity.cityworks.ui.CityworksTemplatePicker
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.FormExtras
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.util.ListContentType
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.util.arcgis.GeodatabaseGenerationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BaseFragmentActivityViewModel : ViewModel() {
    val toolBarTitle = mutableStateOf("")
    val lastSyncState = mutableStateOf("")

    /**
     * Starts as NotConfigured; nothing in this class changes it afterwards.
     */
    val overallGeodatabaseGenerationState = mutableStateOf(GeodatabaseGenerationStatus.NotConfigured)
    /**
     * The LinkedHashMap keeps its String keys in insertion order. Compose is notified only when
     * .value is reassigned, not when entries change inside the map.
     */
    val offlineGeodatabaseGenerationStatus = mutableStateOf<MutableMap<String, GeodatabaseGenerationStatus>>(LinkedHashMap())

    //Field to hold request for cityworks activity picker
    val cityworksTemplatePickerEvent = MutableSharedFlow<Map<AssetTemplatePage, ArrayList<PickListItem<*>>>>()
    /**
     * Carries the work order type choices offered after the user accepts the asset-based prompt.
     */
    val showWorkOrderTypeDialogEvent = MutableSharedFlow<List<PickListItem<*>>> ()
    //First Long is domainItemId, second long is workOrderTypeId
    val workOrderTypeSelectedEvent = MutableSharedFlow<Triple<Long, Long, List<FeatureListItem>>> ()

    /**
     * A null title is stored as an empty string, so the state never holds null.
     */
    fun setToolBarTitle(title: String?) {
        toolBarTitle.value = title ?: ""
    }

    /**
     * The picker reports a nullable work order type id. Null posts nothing; otherwise the id and
     * extras go out on the EventBus.
     */
    private fun showCreateActivityFlow(picker: CityworksTemplatePicker,
                                       classification: DomainItemClassification?,
                                       definition: AttributeDefinition?,
                                       extras: FormExtras?,) {
        picker.showCreateDomainItemPicker(classification, definition) { workOrderTypeId ->
            workOrderTypeId?.let {
                EventBus.getDefault().post(WorkOrderTypeArgs(it, extras))
            }
        }
    }

    /**
     * The column name picks both the classification and the prompt text. cw_inspections uses the
     * inspection classification, cw_workorders uses the work order classification, and any other
     * column uses the given classification's id with an empty prompt. Answering yes creates the
     * activity for the child assets; answering no falls back to the plain picker flow.
     */
    private fun showCreateRelatedActivityFlowOnAssets(
        attributeDefinition: AttributeDefinition,
        childDomainItems: List<DomainItem>,
        picker: CityworksTemplatePicker,
        classification: DomainItemClassification,
        parentDomainItemId: Long,
        extras: FormExtras?,) {
        var workOrderClassificationId: Long?
        var activityTypeDescription=""
        when {
            attributeDefinition.columnName == InspectionAllAttributes.cw_inspections.name -> {
                workOrderClassificationId = InspectionDomainSeeder.inspectionClassificationId
                activityTypeDescription = getStringFormatted(
                    R.string.create_related_inspection_with_asset,
                    getString2(R.string.create_related_inspection_order))
            }
            attributeDefinition.columnName == InspectionAllAttributes.cw_workorders.name -> {
                workOrderClassificationId = CityworksWorkOrderConfig.workOrderClassificationId
                activityTypeDescription = getStringFormatted(
                    R.string.create_related_work_activity_with_assets,
                    getString2(R.string.create_related_work_order)
                )
            }
            else -> {
                workOrderClassificationId = classification.id
            }
        }

        // If getInstance returns null, no dialog appears and neither branch runs.
        PickListDialogController.getInstance()?.let { controller ->
            controller.show(
                GenericListDialogData(
                    ListContentType.TEXT,
                    controller.createMessageItems(activityTypeDescription),
                    "",
                    getString2(R.string.btn_yes),
                    getString2(R.string.btn_no), ""),
                {
                    // Features are built from the child items within the session's current module.
                    val selectedFeatures = CommonUtil.buildAssetFeatureList(childDomainItems,
                        com.welvavex.unity.State.session.currentModuleId) as List<FeatureListItem>

                    CommonUtil.createActivityByAssetWorkorderType(null, workOrderClassificationId,
                        selectedFeatures,
                        {
                            // emit suspends, so each emission is launched on the Main dispatcher
                            // rather than called directly from the callback.
                            CoroutineScope(Dispatchers.Main).launch {
                                showWorkOrderTypeDialogEvent.emit(it)
                            }
                        },
                        {
                            CoroutineScope(Dispatchers.Main).launch {
                                // The parent domain item id is paired with the chosen type id
                                // (it.first) and its features (it.second).
                                workOrderTypeSelectedEvent.emit(Triple(parentDomainItemId, it.first, it.second))
                            }
                        }
                    )
                },
                {
                    showCreateActivityFlow(picker, classification, attributeDefinition, extras)
                }
            )
        }
    }

    /**
     * No attribute definition is passed, so this always takes the plain picker flow for the
     * session's current classification.
     */
    fun createCityworksActivity() {
        val classification = DomainItemClassification.get(com.welvavex.unity.State.session.currentClassificationId)
        createCityworksRelatedActivity(classification)
    }
    /**
     * Offered types are emitted as a FILTERED_TEMPLATE page, and a chosen type is posted with null
     * extras.
     */
    fun createCityworksActivityWithFeatures(currentClassification: DomainItemClassification,
                        selectedFeatures: List<FeatureListItem>) {

        CommonUtil.createActivityByAssetWorkorderType(null, currentClassification.id,
            selectedFeatures,
            {
                CoroutineScope(Dispatchers.Main).launch {
                    cityworksTemplatePickerEvent.emit(mapOf(Pair(AssetTemplatePage.FILTERED_TEMPLATE,
                        ArrayList(it))))
                }
            },
            {
                EventBus.getDefault().post(WorkOrderTypeArgs(it.first, null))
            })
    }

    fun createCityworksRelatedActivity(classification: DomainItemClassification?,
                                       attributeDefinition: AttributeDefinition? = null,
                                       formExtras: FormExtras? = null,
                                       domainItemId: Long? = null,
                                       parentWorkOrderTypeId: Long? = null,) {

        // Routes every picker dialog request into cityworksTemplatePickerEvent, keyed by page, so
        // the UI can show it.
        val picker = object:CityworksTemplatePicker() {
            override fun <T> showPickerDialog(items: MutableList<PickListItem<T>>,
                                              page: AssetTemplatePage) {
                CoroutineScope(Dispatchers.Main).launch {
                    cityworksTemplatePickerEvent.emit(mapOf(Pair(page, ArrayList(items))))
                }
            }
        }

        // The asset-based path needs all four of these values; if any one is null, the plain
        // picker flow runs instead.
        if(attributeDefinition != null
            && domainItemId != null && parentWorkOrderTypeId != null && classification != null) {
            // The first callback receives a list of DomainItem, which is passed on as the child
            // items; the second callback falls back to the plain flow.
            CommonUtil.dispatchCreateByAsset(
                attributeDefinition,
                domainItemId,
                parentWorkOrderTypeId,
                {
                    showCreateRelatedActivityFlowOnAssets(attributeDefinition, it,
                        picker, classification, domainItemId,
                        formExtras)
                },
                {
                    showCreateActivityFlow(picker, classification, attributeDefinition, formExtras)
                }
            )
        }else{
            showCreateActivityFlow(picker, classification, attributeDefinition, formExtras)
        }
    }

    /**
     * Copies AppUiHelper's current lastSyncInfo into Compose state so observers recompose.
     */
    fun refreshLastSyncState(){
        val lastSyncInfo = AppUiHelper.getInstance().lastSyncInfo
        lastSyncState.value = lastSyncInfo
    }
}
