/*
 * Seeds and maintains the local configuration for the inspection domain, using fixed ids: a map
 * service and overlay layer, an inspection form and a child form with their display groups and
 * attributes, a child work order type with its status, action and groups, and the "CWI" and "WOC"
 * classifications. ensureCityworksClassification inserts the classification set once, when no CWI
 * row with a negative id exists. initialize refreshes the module list, removes competing overlay
 * layers of the Inspection module and makes sure the inspection layer and each module's selection
 * of it exist. moduleIds is the state shared between refreshModuleIds and createMapLayers, so
 * initialize keeps that order.
 */
package com.welvavex.unity.cityworks.inspections

import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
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
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.config.sql.MapServiceTable
import com.welvavex.unity.db.config.sql.WorkOrderStatusGroupTable
import com.welvavex.unity.db.config.sql.WorkOrderStatusTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeStatusActionTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.DomainItemClassificationAction
import com.welvavex.unity.model.common.DomainItemClassificationRole
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.common.Module_DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.StringIds
import com.welvavex.unity.util.getString
import formdefaults.ChildFormRules
import formdefaults.ChildFormStyle
import formdefaults.InspectionFormLayout
import formdefaults.InspectionFormRules
import formdefaults.InspectionFormStyle

/**
 * Initializes the configuration for the inspection domain.
 */
object InspectionDomainSeeder {

    /**
     * Fixed id of the inspection overlay layer. The shown code never reassigns it, and both
     * removeOverlayMapLayers and createMapLayers use it to tell the inspection layer apart from
     * other layers.
     */
    @JvmStatic
    var inspectionLayerId = 201L
        private set
    private val mapServiceId = 200L
    /**
     * In-memory counter for new layer selection ids. It starts at 202 whenever this object is
     * initialized and increases by one for each selection created, so two modules that both lack
     * an inspection selection get ids 202 and 203.
     */
    private var nextSelectionId = 202L
    var moduleIds: List<Long> = emptyList()
        private set
    /**
     * Negative ids mark the seeded rows. The child status is -2203 and the child action is -2213;
     * the child work order type and the child form both use -2101, in different tables.
     */
    private const val inspectionStatusId = -2203L
    val actionId = -2213L
    val inspectionTypeId = 101L
    var childWorkOrderTypeId = -2101L
    var inspectionFormId = -2001L
    var inspectionClassificationId = -2000L
    private var childClassificationId = -2100L
    private var childFormId = -2101L

    /**
     * To avoid conflicts with the inspection layer, deletes the other overlay map layers of the
     * Inspection module together with their layer selections.
     */
    private fun removeOverlayMapLayers() {
        // Matches are collected first and deleted afterwards, so the rows are deleted only after
        // the whole layer list has been read.
        val layersToDelete: MutableList<MapLayer> = ArrayList()
        // Get the map layers for the Inspection module:
        val mapLayers = CommonUtil.getModuleMapLayers("Inspection")
        for (mapLayer in mapLayers) {
            // The inspection layer itself is kept, and only layers whose type is exactly "Overlay"
            // are removed.
            if (mapLayer.id != inspectionLayerId && mapLayer.layerType == "Overlay") {
                layersToDelete.add(mapLayer)
            }
        }
        // Delete the layers and their layer selections.
        for (mapLayer in layersToDelete) {
            // The layer row is matched by its own id, and its selections are matched by
            // MAPLAYER_ID, so each removed layer leaves no selections behind.
            MapLayerTable.instance.deleteRows(false,
                    "${MapLayerTable.MapLayerColumn._ID} = ?",
                    arrayOf(mapLayer.id.toString())
            )
            MapLayerSelectionTable.instance.deleteRows(
                    false,
                    "${MapLayerSelectionTable.MapLayerSelectionColumn.MAPLAYER_ID} = ?",
                    arrayOf(mapLayer.id.toString())
            )
            AppLog.logInfo("Deleted server map configs ${mapLayer.id} - ${mapLayer.label}")
        }
    }

    /**
     * Refills moduleIds with the application ids of the modules linked to the inspection
     * classification. The refill happens only when the CWI classification is in the short-code
     * cache; otherwise the previous list is kept, which is empty the first time. With an empty
     * list, createMapLayers creates no selections.
     */
    private fun refreshModuleIds() {
        if (DomainItemClassification.domainItemClassificationByShortCodeCache.get(DomainItemClassification.ShortCodes.CWI) != null) {
            val moduleIdsList = FormDefinitionStore.findModuleClassifications(
                    false,
                    inspectionClassificationId
            )
            val newModuleIds: MutableList<Long> = ArrayList()
            for (moduleClassification in moduleIdsList) {
                newModuleIds.add(moduleClassification.applicationId)
            }
            moduleIds = newModuleIds
        }
    }

    /**
     * Inserts the child form on the inspection layer, plus one "General" display group that holds
     * the geometry, displayName and displayType attributes.
     */
    private fun createChildForm() {
        // Create a simple form for the child inspections module:
        val childForm = FormDefinitionData(
                childFormId, "Inspection Child Form", inspectionLayerId, null, null, false, null,
                "Inspection Child Form", false, null, null, null, ChildFormStyle.create(),
                ChildFormRules.create(), null, false, null, null, null, false, null, 0
        )
        FormDefinitionTable.instance.insert(false, childForm)
        // The group takes its sequence id before the attributes do, because each attribute
        // definition stores childAdg.id.
        val childAdg = AttributeDisplayGroupData(Sequence.getNextVal(), "General", 0, childFormId)
        val definitionsList = listOf(
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(), "geometry", "geometry", 0, "Geometry",
                        null, null,
                        null, 10, false, true, true, false,
                        FieldType.FieldTypeGeometry.name, false,
                        false, childFormId, childAdg.id, null, false
                ), CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(), "displayName", "displayName", 0, "Display Name", null, null,
                null, 10, false, true, false, false, FieldType.FieldTypeString.name, false, false,
                childFormId, childAdg.id, null, false
        ),
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "displayType",
                        "displayType",
                        0,
                        "Display Type",
                        null,
                        null,
                        null,
                        10,
                        false,
                        true,
                        false,
                        false,
                        FieldType.FieldTypeString.name,
                        false,
                        false,
                        childFormId,
                        childAdg.id, null, false
                )
        )
        // The group row is inserted before the attribute rows that point to it.
        AttributeDisplayGroupTable.instance.insert(false, childAdg)
        AttributeDefinition.TABLE.insertAll(false, definitionsList)
    }

    /**
     * Inserts the inspection form with its layout, style and rules, plus one "General" group
     * holding status, inspection template, priority and project start date attributes, each taking
     * the next sequence id.
     */
    private fun createInspectionForm() {
        // Create a simple form, attributes, display group (and default status):
        val inspectionForm = FormDefinitionData(
                inspectionFormId, "Inspection Form", inspectionLayerId, null, null, false, null,
                "Inspection Form", false, null, null, InspectionFormLayout.create(),
                InspectionFormStyle.create(), InspectionFormRules.create(), null, false, null, null,
                null, false, null, 0
        )
        FormDefinitionTable.instance.insert(false, inspectionForm)
        val displayGroup = AttributeDisplayGroupData(Sequence.getNextVal(), "General", 0, inspectionFormId)
        // If there is no start status, defaultStatus is null and null is passed in place of its
        // code.
        val defaultStatus = InspectionDomainItems.getStartStatus()
        val statusAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "status",
                "status",
                0,
                getString(StringIds.status),
                defaultStatus?.code,
                "city_works_inspection_status",
                null,
                10,
                false,
                true,
                true,
                false,
                FieldType.CODED_VALUE.name,
                false,
                false,
                inspectionFormId,
                displayGroup.id,
                null,
                false
        )
        val templateLabel = getString(StringIds.inspectionTemplate)
        val templateAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "inspectionTemplate",
                templateLabel,
                1,
                templateLabel,
                null,
                "city_works_inspection_template",
                null,
                55,
                false,
                false,
                false,
                false,
                FieldType.FieldTypeInteger.name,
                false,
                false,
                inspectionFormId,
                displayGroup.id,
                null,
                false
        )
        val startDateAttribute = CityworksConfig.createAttributeDefinition(
                Sequence.getNextVal(),
                "prjStartDate",
                "prjStartDate",
                2,
                getString(StringIds.startDate),
                "now",
                null,
                null,
                30,
                false,
                true,
                true,
                false,
                FieldType.FieldTypeDate.name,
                false,
                false,
                inspectionFormId,
                displayGroup.id,
                null,
                false
        )
        // The list order here (status, template, priority, start date) decides only the order of
        // the batch insert.
        val attributeIds = listOf(
                statusAttribute,
                templateAttribute,
                CityworksConfig.createAttributeDefinition(
                        Sequence.getNextVal(),
                        "priority",
                        "priority",
                        3,
                        getString(StringIds.priority),
                        null,
                        "city_works_inspection_priority",
                        null,
                        10,
                        false,
                        true,
                        true,
                        false,
                        FieldType.CODED_VALUE.name,
                        false,
                        false,
                        inspectionFormId,
                        displayGroup.id,
                        null,
                        false
                ),
                startDateAttribute
        )
        AttributeDisplayGroupTable.instance.insert(false, displayGroup)
        AttributeDefinition.TABLE.insertAll(false, attributeIds)
    }

    /**
     * Makes sure the inspection layer exists, then gives each known module an active selection of
     * that layer. A new map service (id 200) and layer (id 201) are inserted when the layer is
     * missing or has no map service.
     */
    private fun createMapLayers() {
        var layer = FormDefinitionStore.loadMapLayer(false, inspectionLayerId)
        // When an existing layer does have its map service, that stored layer is the one attached
        // to new selections; otherwise the freshly built layer is used.
        if (layer == null || layer.mapService == null) {
            val mapService = MapService()
            mapService.description = "Inspection Map Service"
            mapService.restUrl = ""
            mapService.mobileUrl = ""
            mapService.userName = ""
            mapService.password = ""
            mapService.id = mapServiceId
            mapService.version = 0L
            mapService.isActive = true
            MapServiceTable.instance.insert(false, mapService)
            val newLayer = MapLayer.create()
            newLayer.id = inspectionLayerId
            newLayer.version = 0L
            newLayer.setMapServiceId(mapServiceId)
            newLayer.label = getString(StringIds.inspections)
            newLayer.featureType = "WorkOrderDetail"
            newLayer.layerIndex = 0
            newLayer.layerType = "Overlay"
            newLayer.identityColumn = "objectid"
            newLayer.sortOrder = 4
            newLayer.isViewable = true
            newLayer.isWorkOrderAsset = true
            newLayer.isOnline = false
            MapLayerTable.instance.insert(false, newLayer)
            layer = newLayer
        }
        for (moduleId in moduleIds) {
            val layerSelectionList = FormDefinitionStore.findActiveMapLayerSelections(
                    false,
                    moduleId
            )
            val inspectionLayerSelections: MutableList<MapLayerSelection> = ArrayList()
            for (sel in layerSelectionList) {
                if (sel.mapLayer?.id == inspectionLayerId) {
                    inspectionLayerSelections.add(sel)
                }
            }
            // A selection is created only when none of the module's selections points at the
            // inspection layer.
            if (inspectionLayerSelections.isEmpty()) {
                val selection = MapLayerSelection()
                // The post-increment assigns the current counter value and then advances it, so
                // the first selection gets 202.
                selection.id = nextSelectionId++
                selection.version = 0L
                selection.isActive = true
                selection.description = getString(StringIds.inspections)
                selection.applicationId = moduleId
                selection.mapLayer = layer
                selection.isSelected = true
                selection.isSearchable = true
                selection.isSearchSelected = false
                selection.isChildAsset = false
                selection.downloadInterval = 0L
                selection.extent = null
                selection.recorderType = "Default"
                MapLayerSelectionTable.instance.insert(false, selection)
            }
        }
    }

    /**
     * Creates the child form first, so childFormId already exists when the work order type that
     * references it is inserted. It then adds the child status, its action, the type-status-action
     * links, an action group and a status group.
     */
    private fun createChildWorkOrderType(childClassId: Long) {
        // Create config for simple initial status and action to create child inspections:
        createChildForm()
        var workOrderType = WorkOrderTypeData(
                childWorkOrderTypeId,
                "InspectionChildDomainItemType",
                -1,
                -1,
                null,
                childFormId,
                childClassId, null
        )
        WorkOrderTypeTable.instance.insert(false, workOrderType)
        val globalStatuses = listOf(
                WorkOrderStatusData(
                        inspectionStatusId, getString(StringIds.childInspection)
                )
        )
        // The action points to the status inspectionStatusId (-2203), the status inserted
        // alongside it below.
        val inspectionAction = ActionData(actionId, getString(StringIds.childInspection), inspectionStatusId, false, null, null, 3)
        val globalActions = listOf(inspectionAction)
        // The child type gets two actions: its own (actionId, -2213) and the one from
        // CityworksWorkOrderConfig.
        val globalTypeStatusActions = listOf(
                WorkOrderTypeStatusActionData(childWorkOrderTypeId, -1, actionId),
                WorkOrderTypeStatusActionData(
                        childWorkOrderTypeId, -1,
                CityworksWorkOrderConfig.inspectionActionId
                )
        )
        val actionGroups = listOf(
                ActionGroupData(actionId, 2)
        )
        // The FIELD_RELEVANT id is converted to a string and parsed back so that it is passed as a
        // Long.
        val statusGroups = listOf(
                WorkOrderStatusGroupData(
                        inspectionStatusId, WorkOrderStatusGroupData.Name.FIELD_RELEVANT.id.toString().toLong()
                )
        )
        // Statuses and actions are inserted before the type-status-action rows and the groups that
        // refer to them.
        WorkOrderStatusTable.instance.insertAll(false, globalStatuses)
        ActionTable.instance.insertAll(false, globalActions)
        WorkOrderTypeStatusActionTable.instance.insertAll(false, globalTypeStatusActions)
        ActionGroupTable.instance.insertAll(false, actionGroups)
        WorkOrderStatusGroupTable.instance.insertAll(false, statusGroups)
    }

    /**
     * Inserts the whole inspection classification setup only if no CWI classification with a
     * negative id is found; otherwise it does nothing. The setup covers the inspection form, two
     * actions linked to the classification, the connector role, the CWI and WOC classifications,
     * the child work order type and, when a Cityworks module exists, a link from that module to
     * the classification.
     */
    fun ensureCityworksClassification() {
        val module = CityworksConfig.getCityworksModule()
        val moduleId = module?.id
        // The id < 0 condition means only the seeded classification counts as present; a CWI row
        // with a positive id would not stop seeding.
        val cityworksClassification = DomainItemClassification.TABLE
                .findSingle(false, "shortCode = ? AND id < 0 ", arrayOf("CWI"))
        if (cityworksClassification == null) {
            AppLog.logInfo("Inserting Cityworks classification and related config")
            createInspectionForm()

            // Insert actions for classification:
            val viewOnMap =
                    ActionData(Sequence.getNextVal(), "VIEW ON MAP", -1L, false, null, "VIEW ON MAP", 12)
            val createDomainItem = ActionData(
                    Sequence.getNextVal(), "CREATE_DOMAIN_ITEM", -1, false, null, "CREATE_DOMAIN_ITEM", 4
            )
            // Every action with a negative id is deleted before the new actions are inserted. This
            // delete also runs before createChildWorkOrderType, so the child action -2213 inserted
            // there is not removed by it.
            val actionsTable = ActionTable.instance
            // Remove any existing actions with negative ids:
            actionsTable.deleteRows(
                    false, "${ActionTable.ActionColumn._ID} < 0", null
            )
            actionsTable.insertAll(false, listOf(viewOnMap, createDomainItem))
            val viewOnMapAssociation = DomainItemClassificationAction(
                    inspectionClassificationId, viewOnMap.id
            )
            val createDomainItemAssociation = DomainItemClassificationAction(
                    inspectionClassificationId,
                    createDomainItem.id
            )
            DomainItemClassificationAction.TABLE
                    .insertAll(
                            false,
                            listOf(viewOnMapAssociation, createDomainItemAssociation)
                    )
            // Grants the ROLE_CW_CONNECTOR role access to the inspection classification.
            val adminAssociation =
                    DomainItemClassificationRole(inspectionClassificationId, "ROLE_CW_CONNECTOR", null)
            DomainItemClassificationRole.TABLE
                    .insert(false, adminAssociation)
            val newClassification = DomainItemClassification(
                    inspectionClassificationId, "Inspections", inspectionFormId, true, null,
                    null, DomainItemClassification.ShortCodes.CWI.name, null, null
            )
            // The child classification is tied to childFormId and uses the short code "WOC".
            val childClassification = DomainItemClassification(
                    childClassificationId, "Inspection Child",
                    childFormId, false, null, null, "WOC", null, null
            )
            DomainItemClassification.TABLE.insertAll(
                    false,
                    listOf(newClassification, childClassification)
            )
            val childClassId = childClassification.id!!
            // Runs after the classifications are inserted, so the work order type refers to a
            // stored classification id.
            createChildWorkOrderType(childClassId.toLong())
            // Without a Cityworks module, the classification is created but is not linked to any
            // module.
            if (moduleId != null) {
                val classAssociation = Module_DomainItemClassification()
                classAssociation.applicationId = moduleId
                classAssociation.domainItemClassificationId = newClassification.id!!.toLong()
                classAssociation.sortOrder = 0
                Module_DomainItemClassification.TABLE.insert(false, classAssociation)
            }
        }
    }

    /**
     * refreshModuleIds must run before createMapLayers, because createMapLayers loops over
     * moduleIds. Removing other overlay layers first leaves the inspection layer as the Inspection
     * module's only overlay, since the layer with inspectionLayerId is never deleted.
     */
    fun initialize() {
        refreshModuleIds()
        removeOverlayMapLayers()
        createMapLayers()
    }
}
