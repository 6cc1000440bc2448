/*
 * Shared helpers for the Cityworks side of the app. They sort items and the current selection into
 * inspections, work orders or service requests, build the DomainItem saved from a form, and
 * resolve the map layers, service paths and entity ids tied to assets. Most of them read the State
 * singleton for the current classification, module, user and employee, and the FormDefinitionStore
 * caches for form types, attributes and domain values. Relationship rows between a new item and
 * its parent go through a draft cycle: createDraftRelationships writes them,
 * completeDraftRelationships moves them to the saved item's id and marks them COMPLETE, and
 * deleteDraftRelationships removes those still in draft. createActivityByAssetWorkorderType and
 * dispatchCreateByAsset don't create items themselves; they choose a path and report it through
 * the caller's callbacks.
 */
package com.welvavex.unity.cityworks.common

import android.content.ContentValues
import com.esri.core.geometry.SpatialReference
import com.welvavex.cityworks.api.models.InspTemplateBase
import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateBase
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.cityworks.inspections.InspectionTemplatesSync
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConverter
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplateEntityType
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderSync
import com.welvavex.unity.cityworks.workorders.WorkOrderTemplatesSync
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.FeatureInfo
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.config.ActionData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.config.sql.AssetType
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.DomainItemUtil
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.FormExtras
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.util.getLocalizedString
import java.util.LinkedHashSet
import kotlin.Pair
import kotlin.text.Regex

open class CommonUtil {
    companion object {
        @JvmStatic
        var storedValue: String = ""

        /**
         * Makes the labor, equipment and material cost fields editable only for the employee the
         * item is submitted to. Inspections read submitToEmployeeSid, while work orders and
         * service requests read submitToSid; a value that doesn't parse as a whole number counts
         * as 0. Any other source leaves sid null, so those three fields become read-only, and all
         * other columns keep their editable flag untouched. Example: submitToSid "15" with a
         * current employee sid of 15 makes cw_labor_json editable.
         */
        @JvmStatic
        fun flagOwnedCostFields(customFieldData: CustomFieldData, domainItem: DomainItem) {
        val source = domainItem.workOrderTypeId.source()
        val sid = when (source) {
            BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION ->
                domainItem.getValue("submitToEmployeeSid").toString().toIntOrNull() ?: 0
            BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER,
            BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST ->
                domainItem.getValue("submitToSid").toString().toIntOrNull() ?: 0
            else -> null
        }

        val currentSid = State.getInstance().cityworksEmployeeSid.toInt()
        val field = customFieldData.attributeDefinition

        if (field.columnName == "cw_labor_json" ||
            field.columnName == "cw_equipment_json" ||
            field.columnName == "cw_material_json") {
            customFieldData.setEditable(sid != null && currentSid == sid)
        }
    }

        /**
         * Turns an id of any numeric type into its negative Long; for example, the Int 42 gives
         * -42L.
         */
        @JvmStatic
        fun negateId(id: Number): Long = -id.toLong()

        /**
         * Compares the related item type by equality with the inspection, work order and service
         * request classification tags; a value matching none of them gives false.
         */
        @JvmStatic
        fun isCityworksRelatedType(relatedItemType: String?): Boolean {
            return when (relatedItemType) {
                InspectionDomainItems.classificationTag -> true
                CityworksWorkOrderSync.getClassificationCode() -> true
                ServiceRequestConverter.getClassification() -> true
                else -> false
            }
        }


        /**
         * The three selection checks below look up the classification by State's current
         * classification id. An id with no classification gives false instead of failing.
         */
        @JvmStatic
        fun isCityworksClassificationSelected(): Boolean {
            val classification = DomainItemClassification.get(State.getInstance().currentClassificationId)
            return classification?.isCityworksClassification() ?: false
        }

        @JvmStatic
        fun isCityworksInspection(): Boolean {
            val classification = DomainItemClassification.get(State.getInstance().currentClassificationId)
            return classification?.isCityworksInspectionClassification() ?: false
        }

        @JvmStatic
        fun isWorkOrderClassificationSelected(): Boolean {
            val classification = DomainItemClassification.get(State.getInstance().currentClassificationId)
            return classification?.isCityworksWorkOrderClassification() ?: false
        }

        /** True when the current module is the Cityworks module. */
        @JvmStatic
        fun isCityworks(): Boolean = CityworksConfig.isCityworksModule(State.getInstance().currentModuleId)

        /**
         * Related assets are searched through the GIS relationships when a Cityworks
         * classification is selected; otherwise replica assets are searched.
         */
        @JvmStatic
        fun isRelatedAssetsSearchEnabled(): Boolean = isCityworksClassificationSelected()

        /**
         * Identified features are shown together with their related features when a Cityworks
         * classification is selected; otherwise a non-spatial asset search runs.
         */
        @JvmStatic
        fun shouldShowSelectedFeatures(): Boolean = isCityworksClassificationSelected()

        /** True when a complete (no longer draft) item with this id is stored. */
        @JvmStatic
        fun isSavedToDB(featureId: Long): Boolean = DomainItem.findById(featureId) != null

        /**
         * The Cityworks inspection template id of the inspection form (its form definition id is
         * the template's work order type id), or the form definition id when no template has it.
         */
        @JvmStatic
        fun getInspectionDisplayId(formDefinitionId: Long): Long =
            CWInspectionTemplate.findByUnityId(formDefinitionId)?.inspTemplateId?.toLong() ?: formDefinitionId

        /**
         * The map layers selected in the modules with this description (case ignored), each once.
         */
        @JvmStatic
        fun getModuleMapLayers(moduleDescription: String): List<MapLayer> {
            // Selection rows are matched through the ids of modules whose description equals the
            // argument ignoring case (COLLATE NOCASE). Because the outer query uses IN, a layer
            // named by several modules or selections still comes back as one row.
            val query = "${MapLayerTable.MapLayerColumn._ID} IN (SELECT ${MapLayerSelectionTable.MapLayerSelectionColumn.MAPLAYER_ID}" +
                " FROM ${MapLayerSelectionTable.INSTANCE.tableName} WHERE ${MapLayerSelectionTable.MapLayerSelectionColumn.APPLICATION_ID}" +
                " IN (SELECT id FROM ${Module.TABLE.tableName} WHERE description = ? COLLATE NOCASE))"
            return MapLayerTable.TABLE.findList(false, query, arrayOf(moduleDescription)).filterNotNull()
        }

        /**
         * True only for a stored Cityworks work order whose SYNC_STATUS value reads "SYNCED".
         * buildDomainItem writes "UNSYNCED" or "DRAFT" to that key, and a null id is looked up as
         * -1.
         */
        @JvmStatic
        fun isSyncedWorkOrder(featureId:Long?):Boolean{
            val existingDomainItem = DomainItem.findById(featureId ?: -1)
            var isSyncedWorkOrder = false
            if (existingDomainItem != null && existingDomainItem.workOrderTypeId.source() == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER) {
                val domainItemAttributes = existingDomainItem.values
                isSyncedWorkOrder = domainItemAttributes?.get("SYNC_STATUS")?.toString() == "SYNCED"
            }
            return isSyncedWorkOrder
        }

        /**
         * Matches by id against InspectionDomainSeeder.actionId and
         * CityworksWorkOrderConfig.inspectionActionId; no classification is consulted.
         */
        @JvmStatic
        fun isInspectionOrWorkOrderAction(actionData: ActionData): Boolean =
            (actionData.id == InspectionDomainSeeder.actionId || actionData.id == CityworksWorkOrderConfig.inspectionActionId)

        /**
         * Finds the parent's form type id: items tagged with a Cityworks related type carry it in
         * workOrderTypeId, and other items carry it in the stored parentDomainItemTypeId value.
         * The child counts when that form's source is CITYWORKS_ACTIVITY. A missing or non-numeric
         * value, such as the text "12", gives false.
         */
        @JvmStatic
        fun isActivityChild(childDomainItem: DomainItem): Boolean {
            val parentDomainItemTypeId = when {
                isCityworksRelatedType(childDomainItem.relatedItemType) -> childDomainItem.workOrderTypeId
                else -> childDomainItem.getValue("parentDomainItemTypeId")
            }
            if (parentDomainItemTypeId is Number) {
                return FormDefinitionStore.getDomainItemSource(parentDomainItemTypeId.toLong()) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY
            }
            return false
        }

        /**
         * Uses the same parent-type lookup as isActivityChild, but checks the type id's own
         * source() for CITYWORKS_INSPECTION instead of asking FormDefinitionStore.
         */
        @JvmStatic
        fun isInspectionChild(childDomainItem: DomainItem): Boolean {
            val parentDomainItemTypeId = when {
                isCityworksRelatedType(childDomainItem.relatedItemType) -> childDomainItem.workOrderTypeId
                else -> childDomainItem.getValue("parentDomainItemTypeId")
            }
            if (parentDomainItemTypeId is Number) {
                return parentDomainItemTypeId.toLong().source() == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION
            }
            return false
        }

        /**
         * Matching ignores case because both the stored label and the argument are upper-cased, so
         * "hydrant" finds a layer labelled "Hydrant".
         */
        fun findMapLayersByLabel(entityType: String): List<MapLayer> {
            val query = "UPPER(label) = ?"
            val args = arrayOf(entityType.uppercase())
            val mapLayers = MapLayerTable.TABLE.findList(false, query, args)
            return mapLayers
        }

        /**
         * Uses the same case-ignoring match on the layername column; findServiceLayerForEntity
         * takes the first result.
         */
        fun findMapLayersByLayerName(entityType: String): List<MapLayer> {
            val query = "UPPER(layername) = ?"
            val args = arrayOf(entityType.uppercase())
            val mapLayers = MapLayerTable.TABLE.findList(false, query, args)
            return mapLayers
        }

        /**
         * Picks the priority domain by the item's source and looks the stored priority up in it.
         * Inspection and work order domains are queried with the numeric id, and the service
         * request domain with the id's text, so priority 3 is asked for as 3L or "3". A null item,
         * an unknown source, a missing domain or an unmatched id gives null.
         */
        @JvmStatic
        fun findPriorityDomainValue(domainItem: DomainItem?): DomainValue? {
            var priorityDomainValue: DomainValue? = null
            if (domainItem != null) {
                val priorityId = domainItem.getValue("priority")?.toString()?.toLongOrNull()

                priorityDomainValue = when (domainItem.workOrderTypeId.source()) {
                    BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION -> {
                        val priorityDomain = FormDefinitionStore.domainValuesByName.get("city_works_inspection_priority")
                        priorityDomain?.get(priorityId)
                    }
                    BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER -> {
                        val priorityDomain =
                            FormDefinitionStore.domainValuesByName.get(
                                "city_works_workorder_priority"
                            )
                        priorityDomain?.get(priorityId)
                    }
                    BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> {
                        val priorityDomain = FormDefinitionStore.domainValuesByName.get("cw_ct_apriorit")
                        priorityDomain?.get(priorityId.toString())
                    }
                    else -> null
                }
            }
            return priorityDomainValue
        }

        /**
         * Projects the item's geometry into the spatial reference whose id is saved under
         * pk_cityworks_spatial_reference_id. With no saved id, the item's own geometry is returned
         * unprojected.
         */
        fun getProjectedGeometry(currentDomainItem: DomainItem) : MapGeometry
        {
            val spatialReferenceId = SettingsStore.getDefaultStore().getLongObject(
                State.Prefs.pk_cityworks_spatial_reference_id.name)?.toInt()
            val projectedGeometry = if (spatialReferenceId != null) {
                GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(currentDomainItem.geometry,
                    SpatialReference.create(spatialReferenceId))
            } else {
                currentDomainItem.geometry
            }

            return projectedGeometry
        }

        /**
         * Builds the type picker for creating an inspection or work order from selected features
         * and hands it to showWorkOrderTypeDialog; the chosen type id and the converted features
         * then go to itemSelected. Nothing is shown, and neither callback runs, when the
         * classification is unknown or doesn't allow manual creation.
         */
        @JvmStatic
        fun createActivityByAssetWorkorderType(
            action: ActionData?,
            selectedClassificationId: Long?,
            featureListItems: List<FeatureListItem>,
            showWorkOrderTypeDialog: (List<PickListItem<*>>) -> Unit,
            itemSelected: (Pair<Long, List<FeatureListItem>>) -> Unit
        ) {
            // Asset items are rebuilt as plain FeatureListItems that carry the asset's entitySid
            // (0 when missing or not a number) and entityUid. Other items pass through unchanged,
            // so every item handed on is a plain FeatureListItem.
            val modifiedFeatureListItems = mutableListOf<FeatureListItem>()
            featureListItems.forEach { item ->
                if (item is AssetListItem) {
                    val newItem = FeatureListItem(
                        item.featureInfo, item.geometry,
                        item.domainItem.getValue("entitySid")?.toString()?.toLongOrNull() ?: 0,
                        item.domainItem.getValue("entityUid")?.toString(),
                        item.properties, item.serverId
                    )
                    modifiedFeatureListItems.add(newItem)
                } else {
                    modifiedFeatureListItems.add(item)
                }
            }
            // Picks the classification in this order: the explicit id, then the classification
            // tied to the action's id, then the current one. A null action yields a null id, which
            // falls to the current classification.
            val activeClassificationId = selectedClassificationId ?: action?.id.let {
                when (it) {
                    InspectionDomainSeeder.actionId -> InspectionDomainSeeder.inspectionClassificationId
                    CityworksWorkOrderConfig.inspectionActionId -> CityworksWorkOrderConfig.workOrderClassificationId
                    else -> State.getInstance().currentClassificationId
                }
            }

            val classification = DomainItemClassification.get(activeClassificationId)
            // A linked map keeps insertion order, so the order in which classifications are added
            // here sets the order of the picker's sections.
            val allowedActions =
                linkedMapOf<DomainItemClassification, List<WorkOrderTypeData>?>()

            if (classification != null && classification.isManualCreationAllowed) {
                DomainItemUtil.addClassificationTypes(
                    classification,
                    allowedActions
                )
                DomainItemUtil.filterClassificationTypes(
                    classification,
                    modifiedFeatureListItems,
                    allowedActions
                )

                val pickerList = mutableListOf<PickListItem<*>>()
                val entityList = CWEntity.findAllEntities()
                // Each classification key becomes a header row (null value, third argument true)
                // titled inspection types or work order types, followed by its templates.
                allowedActions.keys.forEach { key ->
                    val pickListHeaderItem = PickListItem(
                        null,
                        if (key.isCityworksInspectionClassification) {
                            getLocalizedString(StringResources.inspectionTypes)
                        } else {
                            getLocalizedString(StringResources.workOrderTypes)
                        },
                        true
                    )

                    pickerList.add(pickListHeaderItem)

                    // Templates are grouped by description. A description used once is shown as it
                    // is. A shared description gets the matching entity's description appended, so
                    // two "Flush" templates for entities described "Hydrant" and "Valve" show as
                    // "Flush (Hydrant)" and "Flush (Valve)".
                    allowedActions[key]?.let { workOrderTemplateList ->
                        workOrderTemplateList
                            .groupBy { it.description }
                            .forEach { entry ->
                                val code = entry.key
                                val templates = entry.value
                                templates.forEach { item ->
                                    val label = if (templates.size > 1) {
                                        val entityCode = entityCodeOf(item)
                                        if (!entityCode.isNullOrEmpty()) {
                                            // A template whose entity code matches no CWEntity
                                            // gets an empty label; one with no entity code keeps
                                            // the bare description.
                                            entityList.find { it.code == entityCode }
                                                ?.let {
                                                    "$code (${it.description})"
                                                } ?: ""
                                        } else {
                                            code
                                        }
                                    } else {
                                        code
                                    }
                                    pickerList.add(
                                        PickListItem(
                                            item.typeId,
                                            label,
                                            itemSelected = {
                                                it.value?.let {
                                                    // Rows with a null value (the headers) send nothing
                                                    // to itemSelected. A type row sends its typeId
                                                    // together with the converted feature list.
                                                    itemSelected(Pair(it, modifiedFeatureListItems))
                                                }
                                            }
                                        )
                                    )
                                }
                            }
                    }
                }

                showWorkOrderTypeDialog(pickerList)
            }
        }

        /**
         * The Cityworks entity code a template type applies to: a work order template's
         * applyToEntity, or the first entity type of an inspection template; null for other types.
         */
        private fun entityCodeOf(type: WorkOrderTypeData): String? =
            CWWOTemplateBase.findByWorkOrderTypeId(type.id)?.applyToEntity
                ?: CWInspectionTemplate.findByUnityId(type.id)?.let { template ->
                    CWInspectionTemplateEntityType.TABLE.findList(false, "inspTemplateId = ?",
                        arrayOf(template.inspTemplateId.toString())).firstOrNull()?.entityType
                }

        /**
         * Builds the item to save from the form detail. For an edit, the stored item's values are
         * updated with only the source's editable attributes, and then the form's other columns
         * are written over them. identifierFields lists the inspection or work order columns that
         * the final loop leaves alone; service requests have none, so every form column is
         * written.
         */
        @JvmStatic
        fun buildDomainItem(domainItemDetail: DomainItemDetail, status: BaseDomainItem.Status, isCreate: Boolean) : DomainItem{
            val source = domainItemDetail.workOrderTypeId.source()
            val identifierFields: List<String> = when (source) {
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION -> InspectionDomainItems.allAttributeNames
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER -> CityworksWorkOrderSync.getAllAttributeNames()
                else -> emptyList()
            }

            val wipDomainItem = if (isCreate) {
                // A new inspection gets its entity type and non-activity form columns copied, and
                // a new work order gets its work order defaults. Other sources keep what the
                // constructor set.
                return DomainItem(domainItemDetail, State.getInstance().currentUserId).also { item ->
                    if (source == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION) {
                        copyNonActivityAttributes(domainItemDetail, item, identifierFields)
                    } else if (source == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER) {
                        applyWorkOrderDefaults(domainItemDetail, item)
                    }
                }
            } else {
                val original = DomainItem.findById(domainItemDetail.id)
                val attrs = original.values

                when (source) {
                    BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION -> {
                        // Only attributes that are both listed in InspectionEditableAttributes and
                        // present on the form are written. A missing one is skipped by
                        // return@forEach and keeps its stored value.
                        InspectionEditableAttributes.values()
                            .forEach { attr ->
                                val customField = domainItemDetail.attributes[attr.name] ?: return@forEach
                                val value = customField.attributeDefinition.baseAbstractType.valueToStringOrNull(customField)
                                attrs[attr.name] = value
                                if (attr.name == "status") {
                                    // When the new status equals the inspection end status code,
                                    // inspector values are added to the same map. Any other
                                    // status, or no end status, adds none.
                                    if (value == InspectionDomainItems.getEndStatus()?.code) {
                                        InspectionDomainItems.putInspectorValues(attrs)
                                    }
                                }
                            }
                    }

                    BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER -> {
                        WorkOrderEditableAttributes.values()
                            .forEach { attr ->
                                val customField = domainItemDetail.attributes[attr.name] ?: return@forEach
                                val value = customField.attributeDefinition.baseAbstractType.valueToStringOrNull(customField)
                                attrs[attr.name] = value
                                if (attr.name == "status") {
                                    // For work orders, reaching the end status code fills the
                                    // completed-by values in the same map instead.
                                    if (value == CityworksWorkOrderSync.getWorkOrderEndStatus()?.code) {
                                        CityworksWorkOrderSync.setCompletedBySid(attrs)
                                    }
                                }
                            }
                    }

                    else -> {
                        // Service requests, and any other source, use the service request list and
                        // have no status side effect.
                        ServiceRequestEditableAttributes.values()
                            .forEach { attr ->
                                val customField = domainItemDetail.attributes[attr.name] ?: return@forEach
                                val value = customField.attributeDefinition.baseAbstractType.valueToStringOrNull(customField)
                                attrs[attr.name] = value
                            }
                    }
                }

                // Created and modified data, location, assignment and version come from the stored
                // item. Name, description, type, attachments, photos and notes come from the form.
                // The constructor takes the form's detail and copies the rest (external id and
                // related item type too) from the stored item.
                DomainItem(domainItemDetail, State.getInstance().currentUserId).apply {
                    geometry = original.geometry
                    // the values are the stored ones with the editable attributes edited above
                    valuesJson = original.valuesJson
                }
            }

            // COMPLETE marks the item UNSYNCED and records its id among State's modified ids.
            // DRAFT marks it DRAFT. Other statuses leave SYNC_STATUS as it was.
            when (status) {
                BaseDomainItem.Status.COMPLETE -> {
                    wipDomainItem.putValue("SYNC_STATUS", "UNSYNCED")
                    State.getInstance().addModifiedDomainItemId(wipDomainItem.id)
                }
                BaseDomainItem.Status.DRAFT -> {
                    wipDomainItem.putValue("SYNC_STATUS", "DRAFT")
                }
                else -> Unit
            }

            // For any column not in identifierFields, the form value replaces what the
            // editable-attribute step or the closed-status values wrote into the same column.
            domainItemDetail.attributes.forEach { (_, value) ->
                if (value.attributeDefinition.columnName !in identifierFields) {
                    wipDomainItem.putValue(value.attributeDefinition.columnName, value.attributeDefinition.baseAbstractType.valueToStringOrNull(value))
                }
            }
            return wipDomainItem
        }

        /**
         * The entity type is taken from the detail's values only when the item's own is blank, so
         * a type already set is never replaced.
         */
        fun copyNonActivityAttributes(
            domainItemDetail: DomainItemDetail,
            domainItem: DomainItem,
            activityAllAttributes: List<String>
        ) {
            val entityAttributes = domainItemDetail.values
            if (entityAttributes != null && entityAttributes["entityType"] != null) {
                val typeAttribute = domainItem.values["entityType"]
                if (typeAttribute?.toString().isNullOrBlank()) {
                    domainItem.putValue("entityType", entityAttributes["entityType"])
                }
            }
            // Runs before the copy below, so in any column both write, the form's value is the one
            // that stays.
            InspectionDomainItems.initInspectionDomainItem(domainItem)


            // copy non-activity attributes
            domainItemDetail.attributes
                .filter { it.value.attributeDefinition.columnName !in activityAllAttributes }
                .forEach {
                    // activityAllAttributes are the inspection's own columns. Every other form
                    // column is stored as the field's formatted text, or null when the field has
                    // no value.
                    domainItem.values[it.value.attributeDefinition.columnName] =
                        it.value.attributeDefinition.baseAbstractType.valueToStringOrNull(it.value)
                }
        }

        /**
         * applyToEntity is copied from the detail's values only when it is present there and blank
         * on the item.
         */
        fun applyWorkOrderDefaults(
            domainItemDetail: DomainItemDetail,
            domainItem: DomainItem
        ) {
            domainItemDetail.values?.let { attributes ->
                if (attributes["applyToEntity"] != null) {
                    if (domainItem.values["applyToEntity"]?.toString().isNullOrBlank()) {
                        domainItem.putValue("applyToEntity", attributes["applyToEntity"])
                    }
                }
            }

            // Tagged as the pulled work orders are, so the push finds the new item (as
            // initInspectionDomainItem does for inspections).
            domainItem.relatedItemType = CityworksWorkOrderSync.getClassificationCode()
            // The value comes from the item's work order template, with 0 when no template is
            // found for its type. populateDisplayValues runs after the tag and these values are
            // set.
            domainItem.putValue("woCustFieldCatId",
                CWWOTemplateBase.findByWorkOrderTypeId(domainItem.workOrderTypeId)?.woCustomFieldCatId ?: 0)

            CityworksWorkOrderSync.populateDisplayValues(domainItem)
        }

        /**
         * Removes every character other than ASCII letters, digits and spaces, turns each space
         * into "_", then lower-cases. Unlike toColumnName, runs are not collapsed: "Pipe Size
         * (in)" gives "pipe_size_in", but "A  B" gives "a__b", and a leading space leaves a
         * leading "_".
         */
        fun normalizeFieldName(fieldName: String): String {
            val noPunctuation = fieldName.replace("[^A-Za-z0-9 ]".toRegex(), "")
            val noSpaces = noPunctuation.replace(" ", "_")
            return noSpaces.lowercase()
        }

        // Replaces the negative-id map layers of the templates with freshly built ones
        fun rebuildTemplateMapLayers(
            layers: List<MapLayer>,
            layerNameToInspectionTemplates: Map<String, List<InspTemplateBase>>,
            layerNameToWoTemplateList: Map<String, List<WOTemplateBase>>
        ) {
            // Rows with a negative domainItemTypeId are deleted before the insert, so a rebuild
            // doesn't pile up copies. The mapLayersById cache is emptied at the same time, so none
            // of its entries outlive the deleted rows. Rows from both builders are inserted in one
            // call.
            val table = DomainItemTypeMapLayer.TABLE
            table.deleteRows(false, "domainItemTypeId < 0", null)
            FormDefinitionStore.mapLayersById.clear()
            val inspectionMapLayers = InspectionTemplatesSync.buildDomainItemTypeLayers(layers, layerNameToInspectionTemplates)
            val workOrderMapLayers = WorkOrderTemplatesSync.buildDomainItemTypeMapLayers(layers, layerNameToWoTemplateList)
            table.insertAll(false, inspectionMapLayers + workOrderMapLayers)
        }

        // Links a new item to the parent given in the extras, in both directions, as draft relationships
        @JvmStatic
        fun createDraftRelationships(domainItemDetail: DomainItemDetail, extras: FormExtras?): Boolean {
            // Reads parentClassificationId, parentAttributeId and parentDomainItemId from the
            // extras' initial values. Each must be a Long, because an Int fails the as? cast;
            // otherwise no row is written and false is returned.
            val attributeDefinitions = getAttributeDefinitions(domainItemDetail.workOrderTypeId)
            val currentClassification = DomainItemClassification.get(State.getInstance().currentClassificationId)
            if (extras != null) {
                val parentClassificationId = extras.getInitialValues()?.get("parentClassificationId") as? Long
                if (parentClassificationId != null) {
                    val parentClassification = DomainItemClassification.get(parentClassificationId)
                    // The back link uses the new item's own attribute for the parent's kind:
                    // cw_workorders, cw_inspections, or cw_servicerequests for any other
                    // classification. A form without that attribute leaves the id null, and
                    // nothing is written.
                    val parentAttributeDefinitionId = when {
                        parentClassification.isCityworksWorkOrderClassification -> attributeDefinitions?.get("cw_workorders")?.id
                        parentClassification.isCityworksInspectionClassification -> attributeDefinitions?.get("cw_inspections")?.id
                        else -> attributeDefinitions?.get("cw_servicerequests")?.id
                    }
                    val parentAttributeId = extras.getInitialValues()?.get("parentAttributeId") as? Long
                    val parentDomainItemId = extras.getInitialValues()?.get("parentDomainItemId") as? Long
                    val isSameClassification = parentClassification.shortCode == currentClassification.shortCode
                    if (parentAttributeId != null && parentDomainItemId != null && parentAttributeDefinitionId != null) {
                        // Two rows are written: parent to new item under the parent's attribute,
                        // and new item to parent under the attribute chosen above. If both share a
                        // classification short code they are Child and Parent links; otherwise
                        // both are Related. Link types are stored as enum ordinals and read back
                        // by findLinkTypeForChild, so UnityActivityLinkType's order has to stay as
                        // it is.
                        val relationships = listOf(
                            DomainItemRelationship().apply {
                                setParentDomainItem(parentDomainItemId)
                                setParentAttributeDefinition(parentAttributeId)
                                setChildDomainItem(domainItemDetail.id)
                                setStatus(BaseDomainItem.Status.DRAFT)
                                setLinkType((if (isSameClassification) UnityActivityLinkType.Child else UnityActivityLinkType.Related).ordinal)
                            },
                            DomainItemRelationship().apply {
                                setParentDomainItem(domainItemDetail.id)
                                setParentAttributeDefinition(parentAttributeDefinitionId)
                                setChildDomainItem(parentDomainItemId)
                                setStatus(BaseDomainItem.Status.DRAFT)
                                setLinkType((if (isSameClassification) UnityActivityLinkType.Parent else UnityActivityLinkType.Related).ordinal)
                            }
                        )
                        DomainItemRelationship.TABLE.insertAll(false, relationships)
                        // The list always holds two rows at this point, so this returns true once
                        // they are inserted.
                        return relationships.isNotEmpty()
                    }
                }
            }
            return false
        }

        /**
         * Removes draft rows that have a link type and have the item at either end. Completed rows
         * and rows without a link type are kept.
         */
        @JvmStatic
        fun deleteDraftRelationships(domainItemId: Long) {
            val whereArgs = arrayOf(BaseDomainItem.Status.DRAFT.name, domainItemId.toString(), domainItemId.toString())
            DomainItemRelationship.TABLE.deleteRows(false,
                "(linkType NOTNULL AND status = ?) AND " +
                        "(parentDomainItem = ? OR childDomainItem = ?)",
                whereArgs
            )
        }


        @JvmStatic
        fun completeDraftRelationships(domainItem: DomainItem) {
            // A new item's links were drafted when its form opened, under Long.MIN_VALUE (a new
            // item's id until its first save hands one out): they take the saved item's id.
            for (column in listOf("parentDomainItem", "childDomainItem")) {
                DomainItemRelationship.TABLE.updateRows(false, "status = ? AND $column = ?",
                    arrayOf(BaseDomainItem.Status.DRAFT.name, Long.MIN_VALUE.toString()),
                    ContentValues().apply { DbUtils.putLong(this, DomainItemRelationship.TABLE.getColumn(column), domainItem.id) })
            }
            // Runs after the id rewrite so that rows drafted under Long.MIN_VALUE are caught too.
            // Every draft row touching the item, including those drafted under its real id, is
            // switched to COMPLETE. For example, a row drafted as MIN_VALUE→12 becomes 57→12 when
            // the item is saved as 57, and is then marked COMPLETE.
            val whereArgs = arrayOf(
                BaseDomainItem.Status.DRAFT.name,
                domainItem.id.toString(),
                domainItem.id.toString()
            )

            val status = ContentValues().apply {
                DbUtils.putString(this, DomainItemRelationship.TABLE.getColumn("status"), BaseDomainItem.Status.COMPLETE.name)
            }

            DomainItemRelationship.TABLE.updateRows(
                false,
                "status = ? AND (parentDomainItem = ? OR childDomainItem = ?)",
                whereArgs, status
            )
        }

        /**
         * Looks for assets linked to the item through its form's assetToInspect attribute, using
         * id -1 when the form lacks that attribute. With no assets, createWithoutAsset runs; with
         * one, createWithAsset runs. With several, createWithAsset runs only for the cw_workorders
         * field, so cw_inspections with three assets calls createWithoutAsset.
         */
        @JvmStatic
        fun dispatchCreateByAsset(
            attributeDefinition: AttributeDefinition,
            domainItemId: Long,
            domainItemTypeId: Long,
            createWithAsset: (List<DomainItem>) -> Unit,
            createWithoutAsset: () -> Unit
        ) {
            val attributes = getAttributeDefinitions(domainItemTypeId)
            val assetToInspectAttribute = attributes?.get("assetToInspect")
            val assetItems = DomainItem.findChildrenByAttribute(domainItemId, assetToInspectAttribute?.id ?: -1L)

            when {
                !assetItems.isNullOrEmpty() -> {
                    when {
                        assetItems.size > 1 -> {
                            when (attributeDefinition.columnName) {
                                "cw_workorders" -> {
                                    createWithAsset(assetItems)
                                }

                                else -> {
                                    createWithoutAsset()
                                }
                            }
                        }

                        else -> {
                            createWithAsset(assetItems)
                        }
                    }
                }

                else -> {
                    createWithoutAsset()
                }
            }

        }

        // Helper function to build feature list items array
        fun buildAssetFeatureList(assets: Collection<DomainItem?>?, moduleId: Long): List<FeatureListItem> {
            return if (assets != null) {
                val assetFeatureListItems = mutableListOf<FeatureListItem>()

                // Get map layers visible for this form module id
                val mapLayerSelections: Set<MapLayerSelection> = State.getInstance().getMapLayerSelections(moduleId, MapLayer.MapLayerType.ASSET, false)

                assets.forEach { asset ->
                    val isUsedInActivity = asset != null && isActivityChild(asset)

                    // skip items without a related item type rather than crashing
                    if (asset!!.relatedItemType == null) {
                        AppLog.logError("Did not expect a Related Domain Item with no relatedItemType value. related domain item id --> ${asset.id}")
                        return@forEach
                    }

                    when {
                        asset.relatedItemType.contains("GeoServices") -> {
                            // relatedItemId1 is cut at its last "/", so ".../FeatureServer/3/1201"
                            // gives ".../FeatureServer/3". That text must equal a selected layer's
                            // layerUrl exactly.
                            val layerUrl: String = asset.relatedItemId1.substring(0, asset.relatedItemId1.lastIndexOf("/"))
                            val mapSelection = mapLayerSelections.firstOrNull { layerUrl == it.mapLayer.layerUrl }

                            when {
                                mapSelection != null -> {
                                    // An entry is built only from a cached layer definition; with
                                    // none cached, the asset is skipped without a log. entitySid
                                    // falls back to 0 when missing or not a number.
                                    val featureLayerProperties = FeatureLayerDefinitionStore.findCachedDefinition(layerUrl, mapSelection.mapLayer.webMapLayerId)
                                    featureLayerProperties?.let { props ->
                                        val entityConfig = GisFeatureLookup.parseEsriGeometryType(props.geometryTypeStr)
                                        val displayFields =
                                            GisFeatureLookup.getInstance<Any, Any, Any>().getLayerFieldNames(
                                                props.drawingInfoJson,
                                                props.defaultRendererJson
                                            )
                                        val featureInfo = FeatureInfo(
                                            mapSelection,
                                            false,
                                            props.name,
                                            props.displayFieldName,
                                            entityConfig,
                                            null,
                                            false,
                                            displayFields,
                                            null
                                        )
                                        val geometry = asset.geometry
                                        assetFeatureListItems.add(
                                            FeatureListItem(featureInfo,
                                                geometry,
                                                asset.getValue("entitySid")?.toString()?.toLongOrNull() ?: 0,
                                                asset.getValue("entityUid")?.toString(),
                                                hashMapOf(),
                                                null
                                            )
                                        )
                                    }
                                }
                                // An asset whose layer isn't selected for the module is logged
                                // only when it isn't an activity child; activity children are
                                // skipped without a log.
                                !isUsedInActivity -> {
                                    AppLog.logDebug("MapLayer for asset URL $layerUrl was not defined for module $moduleId")
                                }
                            }
                        }
                    }
                }

                assetFeatureListItems  // Return value
            } else {
                listOf()   // Return empty list if assets == null
            }
        }


        /**
         * Layers are ordered by layer type, so "ArcGISFeatureLayer" rows come before "ArcGISTable"
         * rows. The LinkedHashSet keeps that order and drops layers that are equal.
         */
        fun getFeatureAndTableLayers(): List<MapLayer> {
            val queryConditions = "${MapLayerTable.MapLayerColumn.LAYERTYPE} IN (?, ?)"
            val queryArgs = arrayOf("ArcGISFeatureLayer", "ArcGISTable")
            val orderBy = "${MapLayerTable.MapLayerColumn.LAYERTYPE} ASC"

            return MapLayerTable.TABLE.loadCollectionOrdered(LinkedHashSet<MapLayer>(), false, queryConditions, queryArgs, orderBy)
                .filterNotNull()
                .toList()
        }

        /**
         * Finds the uid field through the entity cached under the item's layer name, then reads
         * that property with a case-ignoring key match, so a field "AssetId" finds a property
         * "ASSETID". If there is no layer, entity, field or matching key, the item's description
         * is returned.
         */
        @JvmStatic
        fun getFeatureEntityUid(featureListItem: FeatureListItem): Any? {
            var entityUid: Any? = featureListItem.description // Default when no entity uid field matches

            // Ensure the featureListItem, FeatureInfo, and MapLayer are not null
            val entityUidField = featureListItem.featureInfo?.mapLayer?.let { mapLayer ->
                // Use the layer name from MapLayer to find the matching CWEntity
                val entity: CWEntity? =
                    CityworksConfig.entityCache[mapLayer.layerName]

                // If a matching CWEntity is found, determine which field gets the attribute value
                entity?.entityUidField

            }

            // Check if the entityUidField exists in the attributes map
            if (entityUidField != null) {
                val matchingKey = featureListItem.properties.keys.find {
                    it.equals(entityUidField, ignoreCase = true) // Ensure case-insensitive matching
                }

                if (matchingKey != null) {
                    entityUid = GisFeatureLookup.getInstance<Any, Any, Any>().formatAttributeValue(featureListItem.properties?.get(matchingKey)) // Use the original case-sensitive key
                }
            }

            return entityUid
        }

        // Helper function to get the attributes definitions for the supplied form
        @JvmStatic
        fun getAttributeDefinitions(domainItemTypeId: Long) : Map<String, AttributeDefinition>?
        {
            // Resolves the form type to its form definition and returns that form's attribute map.
            // Callers look entries up by name, such as "assetToInspect" or "cw_workorders".
            val domainItemType = FormDefinitionStore.getWorkOrderType(domainItemTypeId)
            return FormDefinitionStore.getAttributeMapByFormDefinition(domainItemType.formDefinitionId.toLong())
        }

        /**
         * Needs a non-empty URL, non-empty attributes and a URL that extractLayerUrl can parse.
         * The uid field registered for that layer path names the attribute, and the pair holds
         * that field name with the attribute's value as text. A layer with no uid field gives
         * null.
         */
        @JvmStatic
        fun buildAssetTypePair(relatedItemUrl: String?, attributes: Map<String?, Any?>?): com.welvavex.unity.util.Pair<String, String>? {

            if (relatedItemUrl?.isNotEmpty() == true && attributes?.isNotEmpty() == true) {
                val layerUrl = extractLayerUrl(relatedItemUrl) ?: return null

                // get the attribute name for the assetType
                val attributeName: String? =  AssetType.getUidFieldByLayerUrl(layerUrl)

                if (attributeName != null) {
                    val assetType = attributes[attributeName].toString()
                    return com.welvavex.unity.util.Pair(attributeName, assetType)
                }
            }

            return null
        }

        /**
         * Does the same lookup as buildAssetTypePair, but takes the form field's formatted text. A
         * missing field, or a field without a value, gives null.
         */
        @JvmStatic
        fun buildAssetTypePairFromFields(relatedItemUrl: String?, attributes: Map<String, CustomFieldData>?): com.welvavex.unity.util.Pair<String, String>? {

            if (relatedItemUrl?.isNotEmpty() == true && attributes?.isNotEmpty() == true) {
                val layerUrl = extractLayerUrl(relatedItemUrl) ?: return null

                // get the attribute name for the assetType
                val attributeName: String? =  AssetType.getUidFieldByLayerUrl(layerUrl)

                if (attributeName != null) {
                    val cfd: CustomFieldData? = attributes[attributeName]
                    if (cfd != null)
                    {
                        val assetType = cfd.attributeDefinition.baseAbstractType.valueToStringOrNull(cfd)
                        if (assetType != null) {
                            return com.welvavex.unity.util.Pair(attributeName, assetType)
                        }
                    }
                }
            }

            return null
        }

        /**
         * A column name made from free text (a question, a custom field name): lower case, each run
         * of characters other than letters and digits becomes "_", with none at either end. For
         * example, "Pipe Condition (A-F)?" gives "pipe_condition_a_f".
         */
        @JvmStatic
        fun toColumnName(text: String?): String =
            text.orEmpty().lowercase(java.util.Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_").trim('_')

        /**
         * Keeps the service path after rest/services up to FeatureServer and its layer number,
         * without the prefix or a trailing feature id. For example,
         * ".../rest/services/Water/Mains/FeatureServer/2/15" gives "/Water/Mains/FeatureServer/2".
         * Null, or a URL without that shape, gives null.
         */
        @Suppress("NAME_SHADOWING")
        @JvmStatic
        fun extractLayerUrl(url: String?): String? {
            var url = url
            val REGEX = ".*/rest/services(/[^/]+(?:/[^/]+)*/FeatureServer/[0-9]+)(?:/[0-9]+)?"
            val pattern = REGEX.toRegex()
            if (url == null) {
                return null
            }

            // keep the service path from the FeatureServer layer, dropping the prefix and any trailing id
            val match = pattern.find(url)
            if (match == null) {
                return null
            }
            url = match.groupValues[1]
            return url
        }

        /**
         * Takes the first relationship whose child is the item and turns its stored ordinal back
         * into a UnityActivityLinkType. No such row, or a null link type, gives null.
         */
        @JvmStatic
        fun findLinkTypeForChild(domainItemRelationship: List<DomainItemRelationship>, domainItemId: Long): UnityActivityLinkType? {
            return domainItemRelationship
                .find { it.childDomainItem == domainItemId }
                ?.linkType
                ?.let { UnityActivityLinkType.values()[it] }
        }

        /**
         * The REST layer of the map layer named like that asset type (see findServiceLayerForEntity),
         * or null when there is none.
         */
        fun findAssetTypePair(assetType: String): RestLayerKey? =
            findServiceLayerForEntity(assetType)?.let { RestLayerKey(it.serviceUrl, it.layerIndex) }

        // Finds service layer for a given entity type
        fun findServiceLayerForEntity(entityType: String): ServiceLayer? {
            // Pairs the REST URL of the map service behind the first layer named like the entity
            // type (case ignored) with that layer's index. It returns null when no layer has that
            // name or its map service isn't found.
            var serviceLayer: ServiceLayer? = null

            // find the map layer by entity type
            val entityMapLayers = findMapLayersByLayerName(entityType)
            val entityMapLayer =
                if (entityMapLayers.isEmpty())
                    null
                else entityMapLayers[0]
            if (entityMapLayer != null) {

                // get the entity layer map service
                val mapServiceId = entityMapLayer.mapService.id
                val entityMapService = FormDefinitionStore.findMapServiceById(false, mapServiceId.toLong())

                if (entityMapService != null) {
                    serviceLayer = ServiceLayer(entityMapService.restUrl, entityMapLayer.layerIndex.toInt())
                }
            }

            return serviceLayer
        }
    }
}
