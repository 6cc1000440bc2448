/*
 * Runs a three-step picker: an asset group (module), then an asset type (entity) in that group,
 * then a work-order or inspection template for that entity, whose id is passed to the caller. Each
 * step builds a list of PickListItem that starts with a header row and hands it to the subclass's
 * showPickerDialog along with the matching page. Each row's selection callback opens the next
 * step. The chosen entity is held in selectedCwEntity, and its code goes into
 * CommonUtil.storedValue just before the final callback runs.
 */
package com.welvavex.unity.cityworks.ui

import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.cityworks.sql.config.CWModule
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.util.getString

abstract class CityworksTemplatePicker {

    /**
     * Set when an asset type is picked and read again by the template callback to obtain the
     * entity code.
     */
    var selectedCwEntity: CWEntity? = null

    private fun showWorkOrderTypePicker(cwEntity: CWEntity, cwDomainItemClassification: DomainItemClassification?,
                                        attributeDefinition: AttributeDefinition?,
                                        onWorkOrderTypeSelected: (PickListItem<WorkOrderTypeData?>) -> Unit) {
        val workOrderTypeItems = getWorkOrderTypeItems(cwEntity, cwDomainItemClassification, attributeDefinition, onWorkOrderTypeSelected)
        // An empty list means no template matched at all; getWorkOrderTypeItems returns nothing
        // rather than a bare header, so this branch shows a dialog instead.
        if (workOrderTypeItems.isEmpty().not()) {
            showPickerDialog(workOrderTypeItems.toMutableList(), AssetTemplatePage.TEMPLATE)
        } else {
            AppUiHelper.getInstance().showDialog(DialogArgs<Any>(
                    StringResources.noTemplatesTitle,
                    when {
                        // Only an inspection classification gets the inspection message; every
                        // other classification, including null, gets the work-order message.
                        cwDomainItemClassification?.isCityworksInspectionClassification() == true -> StringResources.noInspectionTemplatesMessage
                        else -> StringResources.noWorkOrderTemplatesMessage
                    }
            ))
        }
    }

    private fun showAssetGroupPicker(onAssetTypeSelected: (PickListItem<CWModule?>) -> Unit) {
        // Index 0 is a header with a null value, then there is one drill-down row per module; if
        // the module list is null, only the header is shown.
        val assetGroups = mutableListOf<PickListItem<CWModule?>>().apply {
            add(PickListItem(value = null, text = getString(StringResources.selectAssetGroupTitle), isHeader = true))
            val modules = FormDefinitionStore.findAllCwModules()
            modules?.forEach { module -> this.add(PickListItem(module, module.cwModuleName ?: "", showDrillDownArrow = true, itemSelected = onAssetTypeSelected))}
        }
        showPickerDialog(assetGroups, AssetTemplatePage.ASSET_GROUP)
    }

    private fun showAssetTypePicker(cwModule: CWModule,
                                    onAssetTypeSelected: (PickListItem<CWEntity?>) -> Unit) {
        val cwEntityItems = getAssetTypeItems(cwModule, onAssetTypeSelected)
        showPickerDialog(cwEntityItems.toMutableList(), AssetTemplatePage.ASSET_TYPE)
    }

    fun getAssetTypeItems(cwModule: CWModule,
                          onAssetTypeSelected: (PickListItem<CWEntity?>) -> Unit): List<PickListItem<CWEntity?>> {
        val cwEntities = mutableListOf<PickListItem<CWEntity?>>().apply {
            add(PickListItem(
                    value = null,
                    text = getString(StringResources.selectAssetTypeTitle),
                    isHeader = true))
            // With no module code, the result is just the header row.
            cwModule.cwModule?.let {
                val cwEntities = FormDefinitionStore.getCwEntitiesByModule(it)
                for (cwEntity in cwEntities) {
                    this.add(PickListItem(cwEntity, cwEntity.description ?: "", showDrillDownArrow = true,
                            itemSelected = onAssetTypeSelected))
                }
            }
        }
        return cwEntities
    }

    /**
     * The lookup depends on the classification and the attribute's column name: by internal name
     * for work-order templates, by entity type for inspection templates. For example, an
     * inspection classification with column "cw_workorders" lists work-order templates and with
     * any other column lists inspection templates, while work-order and service-request
     * classifications list inspection templates only for "cw_inspections".
     */
    fun getWorkOrderTypeItems(cwEntity: CWEntity, cwDomainItemClassification: DomainItemClassification?,
                              attributeDefinition: AttributeDefinition?,
                              onWorkOrderTypeSelected: (PickListItem<WorkOrderTypeData?>) -> Unit): List<PickListItem<WorkOrderTypeData?>> {
        var workOrderTypeTitle: String
        // A null attribute definition becomes "", which matches neither special column, so each
        // classification falls to its else branch.
        val columnName = attributeDefinition?.columnName ?: ""
        val workOrderTypes = when {
            cwDomainItemClassification?.isCityworksInspectionClassification() == true -> {
                when {
                    columnName == "cw_workorders" -> {
                        workOrderTypeTitle = getString(StringResources.selectWorkOrderTemplateTitle)
                        FormDefinitionStore.getWorkOrderTypesByInternalName(cwEntity.code)
                    }
                    else -> {
                        workOrderTypeTitle = getString(StringResources.selectInspectionTemplateTitle)
                        FormDefinitionStore.getWorkOrderTypesByEntityType(cwEntity.code)
                    }
                }
            }
            cwDomainItemClassification?.isCityworksWorkOrderClassification() == true -> {
                when {
                    columnName == "cw_inspections" -> {
                        workOrderTypeTitle = getString(StringResources.selectInspectionTemplateTitle)
                        FormDefinitionStore.getWorkOrderTypesByEntityType(cwEntity.code)
                    }
                    else -> {
                        workOrderTypeTitle = getString(StringResources.selectWorkOrderTemplateTitle)
                        FormDefinitionStore.getWorkOrderTypesByInternalName(cwEntity.code)
                    }
                }
            }
            cwDomainItemClassification?.isCityworksServiceRequestClassification() == true -> {
                when {
                    columnName == "cw_inspections" -> {
                        workOrderTypeTitle = getString(StringResources.selectInspectionTemplateTitle)
                        FormDefinitionStore.getWorkOrderTypesByEntityType(cwEntity.code)
                    }
                    else -> {
                        workOrderTypeTitle = getString(StringResources.selectWorkOrderTemplateTitle)
                        FormDefinitionStore.getWorkOrderTypesByInternalName(cwEntity.code)
                    }
                }
            }
            else -> {
                // A null or unrecognised classification yields no types, so the method returns an
                // empty list below.
                workOrderTypeTitle = ""
                ArrayList<WorkOrderTypeData>()
            }
        }
        val workOrderTypesList = mutableListOf<PickListItem<WorkOrderTypeData?>>()
        workOrderTypesList.add(PickListItem(
            value = null,
            text = workOrderTypeTitle,
            isHeader = true))
        // The header built above is dropped when there are no types, so callers can test the
        // result with isEmpty.
        if (workOrderTypes.isEmpty()) {
            return ArrayList()
        } else {
            for (workOrderTypeData in workOrderTypes) {
                workOrderTypesList.add(PickListItem(workOrderTypeData,
                    workOrderTypeData.description ?: "",
                    itemSelected = onWorkOrderTypeSelected))
            }
        }
        return workOrderTypesList
    }

    /**
     * Entry point: asset group, then asset type, then template. A choice with a null value (the
     * header row) goes no further.
     */
    fun showCreateDomainItemPicker(currentClassification: DomainItemClassification?,
                                        attributeDefinition: AttributeDefinition?,
                                        showCreateDomainItem: (Long) -> Unit) {
        showAssetGroupPicker(onAssetTypeSelected = { selectedPickListItem ->
            selectedPickListItem.value?.let { selectedCwModule ->
                showAssetTypePicker(selectedCwModule,
                        onAssetTypeSelected = { selectedAssetTypeItem ->
                            selectedAssetTypeItem.value?.let { cwEntity ->
                                selectedCwEntity = cwEntity
                                showWorkOrderTypePicker(cwEntity, currentClassification, attributeDefinition,
                                        onWorkOrderTypeSelected = { templatePickListItem ->
                                            templatePickListItem.value?.let { workOrderTypeData ->
                                                val entityType = selectedCwEntity?.code ?: ""
                                                // Stored before showCreateDomainItem is invoked, so
                                                // anything that call starts already sees this
                                                // entity's code.
                                                CommonUtil.storedValue = entityType
                                                showCreateDomainItem.invoke(workOrderTypeData.id)
                                            }
                                        })
                            }
                        })
            }
        })
    }

    /**
     * Subclasses render the list; page tells them which step is being shown.
     */
    abstract fun <T> showPickerDialog(items: MutableList<PickListItem<T>>, page: AssetTemplatePage)
}
