/*
 * Seeds and maintains the local configuration that lets Cityworks work orders show up as domain
 * items: a work order classification and form, a child classification with its own form, work
 * order type, statuses and actions, and a map service, layer and per-module layer selections.
 * initializeWorkOrderClassification does all seeding once, guarded by the "CWW" classification
 * row, and runs its steps in dependency order: forms and attributes, then actions, the
 * classification rows, the child type, the crew module link and finally the map layer config. The
 * fixed negative ids held on the object tie these rows together across tables.
 * applyCrewRelationships and syncUniversalCustomFields later rework the seeded work order form's
 * attributes from crew and custom field data.
 */
package com.welvavex.unity.cityworks.workorders

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.CustomFieldMapper
import com.welvavex.unity.cityworks.costs.CostsConfig
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.ActionData
import com.welvavex.unity.db.config.ActionGroupData
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.WorkOrderStatusData
import com.welvavex.unity.db.config.WorkOrderStatusGroupData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.config.WorkOrderTypeStatusActionData
import com.welvavex.unity.db.config.sql.ActionGroupTable
import com.welvavex.unity.db.config.sql.ActionTable
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.db.config.sql.FormDefinitionTable
import com.welvavex.unity.db.config.sql.FormDefinitionTable.FormDefinitionColumn
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.config.sql.MapServiceTable
import com.welvavex.unity.db.config.sql.RelationshipTable
import com.welvavex.unity.db.config.sql.WorkOrderStatusGroupTable
import com.welvavex.unity.db.config.sql.WorkOrderStatusTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeStatusActionTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.DomainItemClassificationAction
import com.welvavex.unity.model.common.DomainItemClassificationRole
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.common.Module_DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2
import formtemplates.childDetailTemplate
import formtemplates.childSummaryTemplate
import formtemplates.workOrderDetailTemplate
import formtemplates.workOrderListTemplate
import formtemplates.workOrderSummaryTemplate

object CityworksWorkOrderConfig {

    private var mapServiceId = 100L
    @JvmStatic
    var mapLayerId = 101L
        private set
    /**
     * Next id for a new map layer selection. It starts at 101 and is advanced after each insert,
     * so in one run a second module is checked against, and given, 102.
     */
    private var mapLayerSelectionId = 101L
    var workOrderClassificationId = -1000L
        private set
    var workOrderFormDefinitionId = -1001L
        private set
    private var workOrderChildClassificationId = -1100L
    private var workOrderChildFormDefinitionId = -1101L
    /**
     * Has the same value as workOrderChildFormDefinitionId, but the two key different tables.
     */
    var workOrderTypeId = -1101L
        private set

    val rootId = 101L
    /**
     * The fixed ids below are used to build the child work order type's statuses, actions and the
     * links between them.
     */
    val openStatusId = -1201L
    val completedStatusId = -1202L
    private val relevantStatusId = -1203L
    private val statusChangeActionId = -1211L
    private val mapActionId = -1212L
    val inspectionActionId = -1213L

    /**
     * Builds cost relationships from the work order form's attributes and the crew maps, then
     * stores them. If no account domain values were supplied, it also locks every attribute that
     * references cw_account.
     */
    fun applyCrewRelationships(
            crewEmployees: Map<Int, List<EmployeeBase>>,
            crewEquipments: Map<Int, List<EquipmentBase>>,
            crewMaterials: Map<Int, List<MaterialBase>>,
            accountDomainValues: List<DomainValue>) {
        // Takes a list snapshot of the attributes so the same set drives both the relationship
        // build and the account lock below.
        val attributes = FormDefinitionStore.getAttributeDefinitions(workOrderFormDefinitionId).toList()
        CommonConfigSync.buildCostRelationships(attributes,
                crewEmployees,
                crewEquipments,
                crewMaterials).also {
            // The list handed to removal is the same list that is inserted next, and removal runs
            // first.
            CostsConfig.removeRelationships(it)
            RelationshipTable.instance.insertAll(false, it)
        }
        // Flags change only when the list is empty; a non-empty list leaves the stored flags
        // untouched. Each changed attribute is written back separately, matched on its id.
        if (accountDomainValues.isEmpty()) {
            attributes
                    .filter { it.referenceDataTable == "cw_account" }
                    .forEach {
                        it.isEditable = false
                        it.isEditableInEditMode = false
                        AttributeDefinition.TABLE.updateOne(false,
                                "id = ?",
                                arrayOf(it.id.toString()),
                                AttributeDefinition.TABLE.toContentValues(it))
                    }
        }
    }

    @JvmStatic
    fun hasCityworksWorkOrderAttributes(attributeDefinitions: Collection<AttributeDefinition>, workOrderTypeId: Long): Boolean {
        return findWorkOrderAssetAttribute(attributeDefinitions) != null
                && (CityworksConfig.getDomainItemSource(workOrderTypeId) == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER)
    }

    @JvmStatic
    fun findWorkOrderAssetAttribute(attributeDefinitions: Collection<AttributeDefinition>): AttributeDefinition? =
            attributeDefinitions.firstOrNull { it.isCityworksWorkOrderAssetAttribute() }

    /**
     * Seeds the work order configuration once. A later call finds the negative-id "CWW"
     * classification and does nothing, so none of the steps below are repeated.
     */
    @Throws(JsonProcessingException::class)
    fun initializeWorkOrderClassification() {
        // Read before the guard; when there is no Cityworks module, the crew module link step is
        // skipped.
        val crewModuleId = CityworksConfig.getCityworksModule()?.id
        // Only rows with a negative id count, so a server-side classification that shares the
        // short code does not block seeding.
        if (DomainItemClassification.TABLE.findSingle(false, "shortCode = ? AND id < 0 ", arrayOf("CWW")) == null) {
            AppLog.logInfo("Inserting Cityworks workorder classification and related config")
            // The form definition and its attributes are created first because the classification
            // row below refers to workOrderFormDefinitionId.
            createWorkOrderFormDefinition()
            createWorkOrderAttributes()
            // Unlike the fixed-id child actions, these two take fresh ids from Sequence and use
            // -1L as their status argument.
            val viewOnMapAction = ActionData(
                    Sequence.getNextVal(),
                    "VIEW ON MAP",
                    -1L,
                    false,
                    null,
                    "VIEW ON MAP",
                    12)
            val createDomainItemAction = ActionData(
                    Sequence.getNextVal(),
                    "CREATE_DOMAIN_ITEM",
                    -1L,
                    false,
                    null,
                    "CREATE_DOMAIN_ITEM",
                    4)
            ActionTable.instance.insertAll(false, listOf(viewOnMapAction, createDomainItemAction))
            // Links both new actions to the work order classification by id; the classification
            // row itself is inserted later.
            val viewOnMapClassification = DomainItemClassificationAction(workOrderClassificationId, viewOnMapAction.id)
            val createDomainItemClassification = DomainItemClassificationAction(workOrderClassificationId, createDomainItemAction.id)
            DomainItemClassificationAction.TABLE.insertAll(false, listOf(viewOnMapClassification, createDomainItemClassification))

            val role = DomainItemClassificationRole(workOrderClassificationId, "ROLE_CW_CONNECTOR", null)
            DomainItemClassificationRole.TABLE.insertSafe(false, role)

            // The enum constant's name supplies the short code, so the row matches the "CWW" check
            // in the guard on later runs.
            val domainItemClassification = DomainItemClassification(
                    workOrderClassificationId,
                    "Work Orders",
                    workOrderFormDefinitionId,
                    true,
                    null,
                    null,
                    DomainItemClassification.ShortCodes.CWW.name,
                    null,
                    null)
            val domainItemChildClassification = DomainItemClassification(
                    workOrderChildClassificationId,
                    "Work Order Child",
                    workOrderChildFormDefinitionId,
                    false,
                    null,
                    null,
                    "WOC",
                    null,
                    null)
            DomainItemClassification.TABLE.insertAll(false, listOf(domainItemClassification, domainItemChildClassification))
            // Runs after the classification insert and receives the child classification's id for
            // the type row.
            createChildWorkOrderType(domainItemChildClassification.id)
            // Gives the work order classification sort order 0 inside the crew module.
            // createMapLayerConfig later reads these module links.
            crewModuleId?.let {
                val crewModuleClassification = Module_DomainItemClassification()
                crewModuleClassification.applicationId = it
                crewModuleClassification.domainItemClassificationId = domainItemClassification.id
                crewModuleClassification.sortOrder = 0
                Module_DomainItemClassification.TABLE.insertSafe(false, crewModuleClassification)
            }
            // Must come last: it looks up module links for the classification, and those links are
            // inserted just above.
            createMapLayerConfig()
        }
    }

    /**
     * Makes sure a work order map layer backed by a map service exists. If either the layer or its
     * service is missing, it creates both with fixed ids and points the work order form at the
     * layer. Then every module linked to the work order classification gets a layer selection
     * unless it already has one.
     */
    private fun createMapLayerConfig() {
        var mapLayer = FormDefinitionStore.loadMapLayer(false, mapLayerId)
        // Module ids are read before any insert here, so they reflect only the links stored so
        // far.
        val crewModules = FormDefinitionStore.findModuleClassifications(false, workOrderClassificationId).map { it.applicationId }
        // Also true when no layer exists, because the safe call yields null.
        if (mapLayer?.mapService == null) {
            val mapService = MapService().apply {
                description = "WorkOrder Map Service"
                restUrl = ""
                mobileUrl = ""
                userName = ""
                password = ""
                id = mapServiceId
                version = 0L
                isActive = true
            }
            MapServiceTable.instance.insertSafe(false, mapService)
            mapLayer = MapLayer.create().apply {
                id = mapLayerId
                version = 0L
                setMapServiceId(CityworksWorkOrderConfig.mapServiceId)
                label = getString2(StringResources.work_orders)
                featureType = "WorkOrderDetail"
                layerIndex = 0
                layerType = "Overlay"
                identityColumn = "objectid"
                sortOrder = 4
                isViewable = true
                isWorkOrderAsset = true
                isOnline = false
            }
            MapLayerTable.instance.insertSafe(false, mapLayer)
            // Uses the in-memory form definition cache; if the form is not cached, the MAPLAYER_ID
            // column is not updated.
            FormDefinitionStore.formDefinitionById[workOrderFormDefinitionId]?.let {
                val newContentValues = FormDefinitionTable.instance.toContentValues(it)
                DbUtils.putLong(newContentValues, FormDefinitionColumn.MAPLAYER_ID, mapLayerId)
                FormDefinitionTable.instance.updateOne(
                        false,
                        "${FormDefinitionColumn._ID} = ?",
                        arrayOf(it.id.toString()),
                        newContentValues
                )
            }
        }
        crewModules.forEach { moduleId ->
            val mapLayerSelection = FormDefinitionStore.findActiveMapLayerSelections(false, moduleId)
            // Compares against the counter's current value, not against the layer, so a module's
            // existing selections for this layer under other ids are not detected.
            if (mapLayerSelection.none { it.id == mapLayerSelectionId }) {
                val newMapLayerSelection = MapLayerSelection()
                newMapLayerSelection.id = mapLayerSelectionId++
                newMapLayerSelection.version = 0L
                newMapLayerSelection.isActive = true
                newMapLayerSelection.description = getString2(StringResources.work_orders)
                newMapLayerSelection.applicationId = moduleId
                // Holds either the loaded layer, when it already had a service, or the one just
                // created.
                newMapLayerSelection.mapLayer = mapLayer
                newMapLayerSelection.isSelected = true
                newMapLayerSelection.isSearchable = true
                newMapLayerSelection.isSearchSelected = false
                newMapLayerSelection.isChildAsset = false
                newMapLayerSelection.downloadInterval = 0
                newMapLayerSelection.extent = null
                newMapLayerSelection.recorderType = "Default"
                MapLayerSelectionTable.instance.insertSafe(false, newMapLayerSelection)
            }
        }
    }

    /**
     * Creates the work order form with list, summary and detail templates and links it to
     * mapLayerId from the start.
     */
    private fun createWorkOrderFormDefinition() {
        val workOrdersFormDefinition = FormDefinitionData(
                workOrderFormDefinitionId,
                getString2(StringResources.work_orders),
                mapLayerId,
                null,
                null,
                false,
                null,
                getString2(StringResources.work_orders),
                false,
                null,
                null,
                workOrderListTemplate(),
                workOrderSummaryTemplate(),
                workOrderDetailTemplate(),
                null,
                false,
                null,
                null,
                null,
                false,
                null,
                0)
        FormDefinitionTable.instance.insertSafe(false, workOrdersFormDefinition)
    }

    @Throws(JsonProcessingException::class)
    private fun createWorkOrderAttributes() {
        WorkOrderAttributeDefinitions.defineAttributes(workOrderFormDefinitionId)
    }

    /**
     * Builds the child work order type and its state machine. Open allows complete, the
     * field-relevant action and InspectionDomainSeeder's action. Completed allows the reopen
     * action, which is stored under mapActionId, plus the same two inspection actions.
     */
    private fun createChildWorkOrderType(classificationId: Long) {
        // The child form is inserted first because the type row refers to
        // workOrderChildFormDefinitionId.
        createChildFormDefinition()
        // New items of this type start at openStatusId.
        val workOrderType = WorkOrderTypeData(workOrderTypeId, "WorkorderChildDomainItemType", openStatusId, -1, null, workOrderChildFormDefinitionId, classificationId, null)
        WorkOrderTypeTable.instance.insertSafe(false, workOrderType)
        val openStatus = WorkOrderStatusData(openStatusId, getString2(StringResources.status_not_started))
        val completedStatus = WorkOrderStatusData(completedStatusId, getString2(StringResources.status_completed))
        val fieldRelevantStatus = WorkOrderStatusData(relevantStatusId, getString2(StringResources.field_relevant))
        val completedAction = ActionData(statusChangeActionId, getString2(StringResources.action_complete), completedStatusId, false, null, null, 1)
        // Carries the "reopen" label and moves an item back to openStatusId, even though its id is
        // mapActionId.
        val viewWorkOrderLayerAction = ActionData(mapActionId, getString2(StringResources.action_reopen), openStatusId, false, null, null, 1)
        val inspectionAction = ActionData(inspectionActionId, getString2(StringResources.field_relevant), relevantStatusId, false, null, null, 4)
        WorkOrderStatusTable.instance.insertAll(false, listOf(openStatus, completedStatus, fieldRelevantStatus))
        ActionTable.instance.insertAll(false, listOf(completedAction, viewWorkOrderLayerAction, inspectionAction))
        WorkOrderTypeStatusActionTable.instance.insertAll(false, listOf(
                WorkOrderTypeStatusActionData(workOrderTypeId, openStatusId, statusChangeActionId),
                WorkOrderTypeStatusActionData(workOrderTypeId, completedStatusId, mapActionId),
                WorkOrderTypeStatusActionData(workOrderTypeId, openStatusId, inspectionActionId),
                WorkOrderTypeStatusActionData(workOrderTypeId, completedStatusId, inspectionActionId),
                WorkOrderTypeStatusActionData(workOrderTypeId, openStatusId, InspectionDomainSeeder.actionId),
                WorkOrderTypeStatusActionData(workOrderTypeId, completedStatusId, InspectionDomainSeeder.actionId)))
        // All three child actions go into action group 2.
        ActionGroupTable.instance.insertAll(false, listOf(
                ActionGroupData(mapActionId, 2L),
                ActionGroupData(statusChangeActionId, 2L),
                ActionGroupData(inspectionActionId, 2L)))
        WorkOrderStatusGroupTable.instance.insertAll(false, listOf(
                WorkOrderStatusGroupData(openStatusId, WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED.id.toString().toLong()),
                WorkOrderStatusGroupData(completedStatusId, WorkOrderStatusGroupData.Name.MOBILE_COMPLETED.id.toString().toLong()),
                WorkOrderStatusGroupData(relevantStatusId, WorkOrderStatusGroupData.Name.FIELD_RELEVANT.id.toString().toLong())))
    }

    /**
     * Creates the child form, which has summary and detail templates but no list template. It adds
     * one "General" display group holding three attributes: geometry, display name and display
     * type.
     */
    private fun createChildFormDefinition() {
        val workOrderChildFormDefinition = FormDefinitionData(
                workOrderChildFormDefinitionId,
                "WorkOrder Child Form",
                mapLayerId,
                null,
                null,
                false,
                null,
                "WorkOrder Child Form",
                false,
                null,
                null,
                null,
                childSummaryTemplate(),
                childDetailTemplate(),
                null,
                false,
                null,
                null,
                null,
                false,
                null,
                0)
        FormDefinitionTable.instance.insertSafe(false, workOrderChildFormDefinition)
        // The group is built first so its Sequence id can be given to each attribute. It is stored
        // before the attributes that reference it.
        val comment = AttributeDisplayGroupData(Sequence.getNextVal(), "General", 0, workOrderChildFormDefinitionId)
        val geometryAttributeType = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "geometry",
                "geometry",
                0,
                "Geometry",
                null,
                null,
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                type = FieldType.FieldTypeGeometry.name,
                formDefinitionId = workOrderChildFormDefinitionId,
                displayGroupId = comment.id)
        val displayNameAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "displayName",
                "displayName",
                0,
                "Display Name",
                null,
                null,
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = false,
                type = FieldType.FieldTypeString.name,
                formDefinitionId = workOrderChildFormDefinitionId,
                displayGroupId = comment.id)
        val displayTypeAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "displayType",
                "displayType",
                0,
                "Display Type",
                null,
                null,
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = false,
                type = FieldType.FieldTypeString.name,
                formDefinitionId = workOrderChildFormDefinitionId,
                displayGroupId = comment.id)
        AttributeDisplayGroupTable.instance.insertSafe(false, comment)
        val attributes = listOf(geometryAttributeType, displayNameAttribute, displayTypeAttribute)
        AttributeDefinition.TABLE.insertAll(false, attributes)
    }

    /**
     * Rebuilds the work order form's custom fields from the Cityworks field list. Attributes that
     * are neither known nor custom are deleted first. Then only fields whose table is "WORKORDER"
     * are mapped, grouped and placed at the UniversalCustomField sort position.
     */
    fun syncUniversalCustomFields(universalCustomFields: List<CWFieldBase>) {
        deleteNonCustomAttributes(workOrderFormDefinitionId)
        val cwCustomFieldList = universalCustomFields.filter { it.tableName == "WORKORDER" }
        val displayGroupDataList = arrayListOf<AttributeDisplayGroupData>()
        val attributeDefinitionList = arrayListOf<AttributeDefinition>()
        CustomFieldMapper.createFieldsByGroup(cwCustomFieldList, workOrderFormDefinitionId, WorkOrderAttributeDefinitions.WorkOrderDisplayGroupSortOrder.UniversalCustomField.ordinal)
                .forEach { (attributeDisplayGroupData, attributeDefinitions) ->
                    displayGroupDataList.add(attributeDisplayGroupData)
                    attributeDefinitionList.addAll(attributeDefinitions)
                }
        // Display groups are stored before the attributes that belong to them.
        AttributeDisplayGroupTable.instance.insertAll(false, displayGroupDataList)
        AttributeDefinition.TABLE.insertAll(false, attributeDefinitionList)
    }

    // Removes attributes that are neither custom fields ("cf_" prefix) nor known work order attributes
    private fun deleteNonCustomAttributes(formDefinitionId: Long) {
        // A null map leaves the id list null, and that null is what gets passed on for deletion.
        // If two attributes share a column name, associate keeps the last one.
        val attributesByColumnName = AttributeDefinition.findMapByFormDefinitionId(false, formDefinitionId)
                ?.values
                ?.associate { it.columnName to it }
        val attributeNames = CityworksWorkOrderSync.getAllAttributeNames()
        // Example: with known names [status], the columns cf_depth, status and legacy map to
        // delete only legacy's id.
        val attributeDefinitionIdsToBeDeleted = attributesByColumnName
                ?.filterKeys { !it.startsWith("cf_") && !attributeNames.contains(it) }
                ?.values
                ?.mapNotNull { it.id }
        FormDefinitionStore.deleteAttributesForFormDefinition(false, attributeDefinitionIdsToBeDeleted, formDefinitionId)
    }

}
