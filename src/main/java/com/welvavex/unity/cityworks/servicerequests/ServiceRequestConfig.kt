/*
 * Sets up and maintains the local configuration that turns service requests into a form-backed
 * domain item classification. That configuration covers a form, a hidden child form, actions, a
 * role, work order types, a module link, and a map layer with its map service and per-module
 * selections. createClassificationIfMissing inserts this set once, guarded by a lookup of the CWSR
 * short code among negative ids, and ends by calling ensureMapLayer. setUp later loads the module
 * application ids and runs ensureMapLayer again. applyServiceRequestTemplates rebuilds each
 * template form's attributes, display groups and cost relationships, collects them across all
 * templates, writes them in one batch and then clears two FormDefinitionStore caches.
 */
package com.welvavex.unity.cityworks.servicerequests

import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.CustomFieldMapper
import com.welvavex.unity.cityworks.costs.CostsConfig
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestAttributeDefinitions.ServiceRequestDisplayGroupSortOrder
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.ActionData
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.config.sql.ActionTable
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.db.config.sql.FormDefinitionTable
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.config.sql.MapServiceTable
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable
import com.welvavex.unity.db.config.sql.RelationshipTable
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
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString2

import masks.ChildFormDescriptionMask
import masks.ChildFormNameMask
import masks.ServiceRequestDescriptionMask
import masks.ServiceRequestNameMask
import masks.ServiceRequestNumberMask

/**
 * Being an object, all ids and the module list below are one shared state per process, read by the
 * getters and written only by the private helpers shown here.
 */
object ServiceRequestConfig {
    /**
     * Fixed primary keys for the service request map layer and its map service; ensureMapLayer
     * inserts rows with exactly these ids and points the service request form at mapLayerId.
     */
    private var mapLayerId = 301L
    private var mapServiceId = 300L
    /**
     * This is a var because ensureMapLayer sets it to a new sequence value for each selection it
     * inserts, and the value persists for later calls.
     */
    private var mapLayerSelectionId = 302L

    /**
     * Fixed at 101 and returned unchanged by getDefaultApplicationId.
     */
    private val defaultApplicationId = 101L


    /**
     * Stays empty until setUp has run loadModuleApplicationIds with the CWSR classification
     * present, so getModuleApplicationIds returns an empty list before that.
     */
    private var moduleApplicationIds: List<Long> = emptyList()
    /**
     * These fixed negative ids become primary keys of the seeded rows;
     * createClassificationIfMissing looks for the CWSR classification only among ids below zero,
     * so the rows written with these values are the ones its guard finds.
     */
    private var workOrderTypeId = -513L
    private var domainItemClassificationId = -500L
    private var serviceRequestFormId = -501L
    private var childClassificationId = -510L
    private var childFormDefinitionId = -511L
    private var childWorkOrderTypeId = -512L


    /**
     * Does nothing when the CWSR short code is absent from the cache, leaving the previous list in
     * place; when present, the modules are looked up by the fixed domainItemClassificationId
     * rather than by the cached object.
     */
    private fun loadModuleApplicationIds() {
        DomainItemClassification.domainItemClassificationByShortCodeCache.get(DomainItemClassification.ShortCodes.CWSR)?.let {
            val classifications = FormDefinitionStore.findModuleClassifications(false, domainItemClassificationId)
            moduleApplicationIds = classifications.map { it.applicationId }
        }
    }

    /**
     * Deletes the form's attributes that are neither ob_ attributes nor service request attributes.
     */
    private fun syncFormAttributes(formDefinitionId: Long) {
        // Keyed by column name, so if two attributes share a column name only the last one is kept
        // and only its id can be deleted; the whole value is null when the lookup returns null.
        val existingAttributes = AttributeDefinition.findMapByFormDefinitionId(false, formDefinitionId)?.values?.associateBy { it.columnName }
        val serviceRequestAttributeNames = ServiceRequestConverter.getAllAttributeNames()

        // For example, with stored columns ob_notes, status and legacyCode, and status among the
        // converter names, only legacyCode's id is collected; attributes without an id are dropped
        // from the list.
        val attributeIdsToDelete = existingAttributes?.let { dict ->
            // filter out ob_ and service request attributes
            dict.filter {
                !it.key.startsWith("ob_") &&
                        !serviceRequestAttributeNames.contains(it.key)
            }.values.map { it.id }?.filterNotNull()
        }

        // Receives null rather than an empty list when no attribute map was found for the form.
        FormDefinitionStore.deleteAttributesForFormDefinition(false, attributeIdsToDelete, formDefinitionId)
    }

    /**
     * Builds the child form at childFormDefinitionId, tied to the shared map layer, with one
     * "General" group holding geometry, displayName and displayType, all at sort order 0.
     */
    private fun createChildForm() {
        val domainItemForm = FormDefinitionData(
            childFormDefinitionId, "serviceRequest Child Form", mapLayerId, null, null, false, null,
            "serviceRequest Child Form", false, null, null, null,
            ChildFormNameMask.create(), ChildFormDescriptionMask.create(),
            null, false, null, null, null, false, null, 0
        )
        // The form row goes in first, so the display group and attributes inserted below reference
        // an existing form id.
        FormDefinitionTable.instance.insertSafe(false, domainItemForm)

        // The group id comes from Sequence, so each call produces a new group, while the form id
        // stays fixed.
        val domainItemDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            "General",
            0,
            childFormDefinitionId
        )

        // displayName and displayType leave isEditableInEditMode unset, so they take whatever
        // default createAttributeDefinition supplies, unlike geometry, which sets it to true.
        val domainItemAttributes = listOf(
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "geometry",
                description = "geometry",
                sortOrder = 0,
                aliasName = "Geometry",
                type = FieldType.FieldTypeGeometry.name,
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                formDefinitionId = childFormDefinitionId,
                displayGroupId = domainItemDisplayGroup.id,
            ),
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "displayName",
                description = "displayName",
                sortOrder = 0,
                aliasName = "Display Name",
                type = FieldType.FieldTypeString.name,
                length = 10,
                isMandatory = false,
                isEditable = true,
                formDefinitionId = childFormDefinitionId,
                displayGroupId = domainItemDisplayGroup.id,
            ),
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "displayType",
                description = "displayType",
                sortOrder = 0,
                aliasName = "Display Type",
                type = FieldType.FieldTypeString.name,
                length = 10,
                isMandatory = false,
                isEditable = true,
                formDefinitionId = childFormDefinitionId,
                displayGroupId = domainItemDisplayGroup.id,
            )
        )

        // The group is written before the attributes whose displayGroupId points to it.
        AttributeDisplayGroupTable.instance.insertSafe(false, domainItemDisplayGroup)
        AttributeDefinition.TABLE.insertAll(false, domainItemAttributes)
    }

    /**
     * Builds the main service request form at serviceRequestFormId, with its number, name and
     * description masks, in one "General" group.
     */
    private fun createServiceRequestForm() {
        val domainItemForm = FormDefinitionData(
            serviceRequestFormId, "CserviceRequest Form", mapLayerId, null, null, false, null,
            "CserviceRequest Form", false, null, null,
            ServiceRequestNumberMask.create(), ServiceRequestNameMask.create(), ServiceRequestDescriptionMask.create(),
            null, false, null, null, null, false, null, 0
        )
        FormDefinitionTable.instance.insertSafe(false, domainItemForm)

        val domainItemDisplayGroup = AttributeDisplayGroupData(
            Sequence.getNextVal(),
            "General",
            0,
            serviceRequestFormId
        )

        // Sort orders are status 0, prjCompleteDate 2, priority 3, workOrderType 4 and requestId
        // 5, so ordering by sortOrder shows the completion date before priority, not in list
        // order.
        val domainItemAttributes = listOf(
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "status",
                description = "status",
                sortOrder = 0,
                aliasName = getString2(StringResources.statusLabel),
                defaultValue = "",
                type = FieldType.CODED_VALUE.name,
                referenceDataTable = "city_works_service_request_status",
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                formDefinitionId = serviceRequestFormId,
                displayGroupId = domainItemDisplayGroup.id,
            ),
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "priority",
                description = "priority",
                sortOrder = 3,
                aliasName = getString2(StringResources.priorityLabel),
                defaultValue = null,
                type = FieldType.CODED_VALUE.name,
                referenceDataTable = "cw_ct_apriorit",
                length = 10,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                formDefinitionId = serviceRequestFormId,
                displayGroupId = domainItemDisplayGroup.id,
            ),
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "workOrderType",
                description = getString2(StringResources.workOrderTypeLabel),
                sortOrder = 4,
                aliasName = getString2(StringResources.workOrderTypeLabel),
                defaultValue = "1",
                type = FieldType.FieldTypeInteger.name,
                referenceDataTable = "work_order_type",
                formDefinitionId = serviceRequestFormId,
                displayGroupId = domainItemDisplayGroup.id,
            ),
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "requestId",
                description = getString2(StringResources.serviceRequestLabel),
                sortOrder = 5,
                aliasName = getString2(StringResources.serviceRequestLabel),
                type = FieldType.FieldTypeInteger.toString(),
                formDefinitionId = serviceRequestFormId,
                displayGroupId = domainItemDisplayGroup.id,
            ),
            CityworksConfig.createAttributeDefinition(
                id = Sequence.getNextVal(),
                columnName = "prjCompleteDate",
                description = getString2(StringResources.projectCompleteDateLabel),
                sortOrder = 2,
                aliasName = getString2(StringResources.projectCompleteDateLabel),
                defaultValue = "now",
                type = FieldType.FieldTypeDate.name,
                length = 30,
                isMandatory = false,
                isEditable = true,
                isEditableInEditMode = true,
                formDefinitionId = serviceRequestFormId,
                displayGroupId = domainItemDisplayGroup.id
            )
        )

        AttributeDisplayGroupTable.instance.insertSafe(false, domainItemDisplayGroup)
        AttributeDefinition.TABLE.insertAll(false, domainItemAttributes)
    }

    /**
     * Makes sure the map service and layer exist, then gives every module linked to the service
     * request classification an active selection of that layer.
     */
    private fun ensureMapLayer() {
        var mapLayer = FormDefinitionStore.loadMapLayer(false, mapLayerId)

        // Read before the branch, so modules are looked up once whether or not the layer is
        // created in this call.
        val activeMLSModules = FormDefinitionStore.findModuleClassifications(false, domainItemClassificationId).map { it.applicationId }

        // Creates the service and the layer when the layer is missing or has no service attached;
        // when both already exist, the call goes straight to the selection loop.
        if (mapLayer?.mapService == null) {
            val mapService = MapService()
            mapService.description = "Service Request Map Service"
            mapService.restUrl = ""
            mapService.mobileUrl = ""
            mapService.userName = ""
            mapService.password = ""
            mapService.id = mapServiceId
            mapService.version = 0
            mapService.isActive = true
            MapServiceTable.instance.insertSafe(false, mapService)

            // The new layer is bound to the service just inserted through the shared mapServiceId.
            mapLayer = MapLayer.create()
            mapLayer.id = mapLayerId
            mapLayer.version = 0
            mapLayer.setMapServiceId(mapServiceId)
            mapLayer.label = getString2(StringResources.serviceRequestLabel)
            mapLayer.featureType = "WorkOrderDetail"
            mapLayer.layerIndex = 0
            mapLayer.layerType = "Overlay"
            mapLayer.identityColumn = "objectid"
            mapLayer.sortOrder = 4
            mapLayer.isViewable = true
            mapLayer.isWorkOrderAsset = true
            mapLayer.isOnline = false
            MapLayerTable.instance.insertSafe(false, mapLayer)

            // The form comes from the in-memory cache; if it is not cached there, no row is
            // updated and the form keeps whatever map layer id it had.
            val form = FormDefinitionStore.formDefinitionById.get(serviceRequestFormId)
            if (form != null) {
                // All columns are taken from the cached form and only MAPLAYER_ID is replaced, so
                // the update also rewrites the other columns with the cached values.
                val values = FormDefinitionTable.instance.toContentValues(form)
                DbUtils.putLong(values, FormDefinitionTable.FormDefinitionColumn.MAPLAYER_ID, mapLayerId)
                FormDefinitionTable.instance.updateOne(
                    false,
                    "${FormDefinitionTable.FormDefinitionColumn._ID} = ?",
                    arrayOf(form.id.toString()),
                    values
                )
            }
        }

        // Each module without a selection gets one with a new sequence id. A module is skipped
        // when it already has a selection for this map layer.
        activeMLSModules.forEach { moduleId ->
            val existingMLS = FormDefinitionStore.findActiveMapLayerSelections(false, moduleId).filter { it.mapLayer?.id == mapLayerId }

            // A module that already selects this layer is skipped, so repeated calls do not add
            // duplicate selections.
            if (existingMLS.isEmpty()) {
                val mapLayerSelection = MapLayerSelection()
                mapLayerSelectionId = Sequence.getNextVal()
                mapLayerSelection.id = mapLayerSelectionId
                mapLayerSelection.version = 0
                mapLayerSelection.isActive = true
                mapLayerSelection.description = getString2(StringResources.serviceRequestLabel)
                mapLayerSelection.applicationId = moduleId
                // At this point mapLayer is either the loaded layer or the one just created, since
                // a null load always takes the creation branch.
                mapLayerSelection.mapLayer = mapLayer

                mapLayerSelection.isSelected = true
                mapLayerSelection.isSearchable = true
                mapLayerSelection.isSearchSelected = false
                mapLayerSelection.isChildAsset = false
                mapLayerSelection.downloadInterval = 0
                mapLayerSelection.extent = null
                mapLayerSelection.recorderType = "Default"
                MapLayerSelectionTable.instance.insertSafe(false, mapLayerSelection)
            }
        }
    }

    /**
     * The child form must be created first, because the work order type below refers to
     * childFormDefinitionId.
     */
    private fun createChildWorkOrderType(classificationId: Long) {
        createChildForm()

        val domainItemType = WorkOrderTypeData(
            childWorkOrderTypeId,
            "ServiceRequestChildDomainItemType",
            -1,
            -1,
            null,
            childFormDefinitionId,
            classificationId,
            null
        )

        WorkOrderTypeTable.instance.insertSafe(false, domainItemType)
    }

    /**
     * True only when every converter column is present on the form; extra columns do not matter,
     * and an empty required list gives true.
     */
    private fun hasRequiredColumns(formDefinitionId: Long): Boolean {
        val attributes = FormDefinitionStore.findAttributeDefinitions(formDefinitionId)
        val requiredColumns = ServiceRequestConverter.getAllAttributeNames()

        val attrColumns = attributes.map{it.columnName}
        return attrColumns.containsAll(requiredColumns)
    }

    fun getModuleApplicationIds(): List<Long> {
        return moduleApplicationIds
    }

    fun getServiceRequestFormId(): Long {
        return serviceRequestFormId
    }
    fun getDomainItemClassificationId(): Long {
        return domainItemClassificationId
    }
    fun getWorkOrderTypeId(): Long {
        return workOrderTypeId
    }
    @JvmStatic
    fun getMapLayerId(): Long {
        return mapLayerId
    }
    fun getDefaultApplicationId(): Long {
        return defaultApplicationId
    }

    /**
     * Every display group, attribute and relationship is only collected in memory during the loop
     * and written after it, so a failure partway through a template leaves nothing from this call
     * in the tables.
     */
    fun applyServiceRequestTemplates(templateBases: List<CWServiceRequestTemplate>, crewEmployees: Map<Int, List<EmployeeBase>>, costEnabled: Boolean, universalCustomFieldList: List<CWFieldBase>) {
        val displayGroups = mutableListOf<AttributeDisplayGroupData>()
        val attributes = mutableListOf<AttributeDefinition>()
        val relationships = mutableListOf<RelationshipData>()

        for (template in templateBases) {
            // The template's workOrderTypeId is used directly as the form definition id for every
            // lookup and insert below.
            val formDefinitionId = template.workOrderTypeId

            // A form that already has every service request column keeps its attributes; only its
            // cost relationships are rebuilt from the stored attributes.
            if (hasRequiredColumns(formDefinitionId)) {
                val existingAttributes = FormDefinitionStore.getAttributeDefinitions(formDefinitionId).toList()
                val existingRelationships = CommonConfigSync.buildCostRelationships(existingAttributes, crewEmployees)
                relationships.addAll(existingRelationships)
            } else {
                // An incomplete form first loses whichever service request columns it does have,
                // then gets the full set recreated, so no column ends up defined twice.
                val staleAttributeIds = FormDefinitionStore.findAttributeDefinitions(formDefinitionId)
                    .filter { ServiceRequestConverter.getAllAttributeNames().contains(it.columnName) }
                    .mapNotNull { it.id }
                FormDefinitionStore.deleteAttributesForFormDefinition(false, staleAttributeIds, formDefinitionId)
                val createdAttributes =
                    ServiceRequestAttributeDefinitions.createDefinitionsByGroup(formDefinitionId, template.priority, displayGroups)

                 // The cost group is recognised by comparing its description with the localized
                 // cost label, so a group whose description differs from that label gets no
                 // relationships or locking.
                 createdAttributes.forEach { (displayGroupData, attributeDefinitions) ->
                    if (displayGroupData.description == getString2(StringResources.costGroupLabel)) {
                        val newRelationships = CommonConfigSync.buildCostRelationships(attributeDefinitions, crewEmployees)
                        relationships.addAll(newRelationships)
                        if (costEnabled) {
                            // Relationships are built for the cost group in every case, but its
                            // attributes are locked only when costs are enabled.
                            CostsConfig.lockCostAttributes(attributeDefinitions)
                        }
                    }
                    displayGroups.add(displayGroupData)
                    attributes.addAll(attributeDefinitions)
                }
            }

            // Runs after the rebuild, yet the new definitions are still only in the lists, so this
            // pass sees just the stored attributes and keeps only those named ob_ or service
            // request columns.
            syncFormAttributes(formDefinitionId)

            // The same filter is applied for each template and always gives the same list, which
            // is keyed to each form through formDefinitionId below.
            val serviceRequestUCFields = universalCustomFieldList.filter { it.tableName == "REQUEST" }

            // The universal custom field group is placed at the fixed UniversalCustomField
            // position in the display group order.
            val dicOfUniversalCustomFieldsByFormDefinitionId =
                CustomFieldMapper.createFieldsByGroup(
                    serviceRequestUCFields,
                    formDefinitionId,
                    ServiceRequestDisplayGroupSortOrder.UniversalCustomField.position
                )

            dicOfUniversalCustomFieldsByFormDefinitionId.forEach { (displayGroupData, attributeDefinitions) ->
                displayGroups.add(displayGroupData)
                attributes.addAll(attributeDefinitions)
            }
        }

        // Called with the same list that is inserted two lines later.
        CostsConfig.removeRelationships(relationships)
        // Groups are written before attributes and attributes before relationships, following the
        // references between them.
        AttributeDisplayGroupTable.instance.insertAll(false, displayGroups)
        AttributeDefinition.TABLE.insertAll(false, attributes)
        RelationshipTable.instance.insertAll(false, relationships)
        // The two caches are cleared after the writes, so later reads rebuild them from the
        // updated tables.
        FormDefinitionStore.domainValuesByName.clear()
        FormDefinitionStore.attributesByFormDefinition.clear()
    }

    /**
     * Loads the module ids before checking the map layer; ensureMapLayer does its own module
     * lookup and does not read moduleApplicationIds.
     */
    fun setUp() {
        loadModuleApplicationIds()
        ensureMapLayer()
    }

    /**
     * Creates the service request form, a hidden child form, their classifications,
     * actions and work order types when the service request classification is missing.
     */
    fun createClassificationIfMissing(userId: Long) {
        // Falls back to -1 when no Cityworks module is found, and that value is then used for the
        // module link and the module work order type.
        val moduleId = CityworksConfig.getCityworksModule()?.id ?: -1
        // The whole seeding runs only when no CWSR classification with a negative id exists, so a
        // second call inserts nothing.
        if (DomainItemClassification.TABLE.findSingle(
                false,
                "shortCode = ? AND id < 0 ",
                arrayOf(DomainItemClassification.ShortCodes.CWSR.name)
            ) == null
        ) {
            AppLog.logInfo("Inserting Cityworks serviceRequest classification and related config")

            // The form is created before the classification row that names serviceRequestFormId.
            createServiceRequestForm()

            // Both actions get fresh sequence ids and are linked to the classification through the
            // association rows below.
            val viewOnMapAction = ActionData(
                Sequence.getNextVal(),
                "VIEW ON MAP",
                -1,
                false,
                null,
                "VIEW ON MAP",
                12
            )
            val createDomainItemAction = ActionData(
                Sequence.getNextVal(),
                "CREATE_DOMAIN_ITEM",
                -1,
                false,
                null,
                "CREATE_DOMAIN_ITEM",
                4
            )

            ActionTable.instance.insertAll(false, listOf(viewOnMapAction, createDomainItemAction))

            // The associations and the role use the fixed domainItemClassificationId before the
            // classification row itself is inserted further down.
            val viewOnMapAssociation = DomainItemClassificationAction(domainItemClassificationId, viewOnMapAction.id)
            val createDomainItemAssociation = DomainItemClassificationAction(domainItemClassificationId, createDomainItemAction.id)

            DomainItemClassificationAction.TABLE.insertAll(false, listOf(viewOnMapAssociation, createDomainItemAssociation))

            val role = DomainItemClassificationRole(domainItemClassificationId, "ROLE_CW_CONNECTOR", null)
            DomainItemClassificationRole.TABLE.insertSafe(false, role)

            val domainItemClassification =
                DomainItemClassification(
                    domainItemClassificationId,
                    "Service Requests",
                    serviceRequestFormId,
                    true,
                    null,
                    null,
                    DomainItemClassification.ShortCodes.CWSR.name,
                    null,
                    null
                )
            // The child classification is passed false where the main one is passed true, and it
            // uses the "WOC" short code with the child form.
            val domainItemChildClassification =
                DomainItemClassification(
                    childClassificationId,
                    "Service Request Child",
                    childFormDefinitionId,
                    false,
                    null,
                    null,
                    "WOC",
                    null,
                    null
                )

            DomainItemClassification.TABLE.insertAll(false, listOf(domainItemClassification, domainItemChildClassification))

            // The child classification row is inserted first, so the child work order type and
            // form are created against an existing classification id.
            createChildWorkOrderType(domainItemChildClassification.id.toLong())

            val module_domainItemClassification =
                Module_DomainItemClassification().apply {
                    // Links the classification to the module found above, or to -1 when none was
                    // found.
                    moduleId.let { setApplicationId(it) }
                    setDomainItemClassificationId(domainItemClassification.id.toLong())
                    sortOrder = 0
                }

            Module_DomainItemClassification.TABLE.insertSafe(false, module_domainItemClassification)

            // Runs after the module link insert, so the module lookup inside ensureMapLayer can
            // find this module and give it a layer selection.
            ensureMapLayer()

            // The main work order type ties the service request form to its classification under
            // the fixed workOrderTypeId.
            val domainItemType = WorkOrderTypeData(
                workOrderTypeId,
                "Cityworks serviceRequest type",
                -1,
                -1,
                null,
                serviceRequestFormId,
                domainItemClassificationId,
                null
            )
            WorkOrderTypeTable.instance.insertSafe(false, domainItemType)

            // The list only ever holds this one entry, which enables the work order type for the
            // module and records the calling user.
            val moduleWorkOrderTypes: MutableList<ModuleWorkOrderTypeData> = mutableListOf()
            val moduleWorkOrderType =
                ModuleWorkOrderTypeData(
                    moduleId,
                    workOrderTypeId,
                    userId,
                    true
                )
            moduleWorkOrderTypes.add(moduleWorkOrderType)

            ModuleWorkOrderTypeTable.instance.insertAll(false, moduleWorkOrderTypes)
        }
    }
}
