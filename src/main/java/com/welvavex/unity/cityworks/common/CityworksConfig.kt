/*
 * Provides Cityworks configuration helpers as a singleton. It keeps cached lookups from layer name
 * to CWEntity and from work order type id to a Cityworks item source, detects the Cityworks
 * module, builds AttributeDefinition objects with fixed defaults, and deletes Cityworks config
 * rows. The source cache is read through a synchronized getter, which the Long.source() extension
 * at the end also uses. deleteCityworksClassification removes the CWI classification together with
 * its forms, attributes, groups, roles, actions, work order types, map layers and links. It then
 * clears the FormDefinitionStore cache so models of deleted rows are not served from memory.
 */
package com.welvavex.unity.cityworks.common

import android.content.ContentValues
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.data.CachingLoader
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.ValueCache
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.config.sql.FormDefinitionTable
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.DomainItemClassificationAction
import com.welvavex.unity.model.common.DomainItemClassificationRole
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.common.Module_DomainItemClassification
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.Category
import com.welvavex.unity.model.forms.CategoryValue
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.util.getString

/**
 * Getters, creators, deletors, for the raw cityworks config columns
 */
@Suppress("TooManyFunctions", "StringLiteralDuplication")
object CityworksConfig {

    @JvmStatic
    val entityCache: ValueCache<String, CWEntity> = CachingLoader { CWEntity.findByLayerName(it) }

    // Cache that maps WorkOrderTypeId -> CityworksDomainItemSource (nullable when the type isn't CW).
    private val sourceCache: ValueCache<Long, BaseDomainItem.CityworksDomainItemSource?> = CachingLoader { id ->
        val config = FormDefinitionStore.getWorkOrderType(id ?: -1L)
        // The checks run in a fixed order: inspection, then work order, then service request, so a
        // type answering true to more than one gets the first match. A type with no stored config
        // gives null, and a null key is looked up as -1.
        when {
            config?.isCityworksInspection() == true -> BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION
            config?.isCityworksWorkOrder() == true -> BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
            config?.isCityworksServiceRequest() == true -> BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST
            else -> null
        }
    }

    /**
     * Getters
     */
    @JvmStatic
    fun getCityworksModule(): Module? = Module.queryCityworksModule(false)?.firstOrNull()

    // Returns the CityworksDomainItemSource (INSPECTION / WORKORDER / SERVICEREQUEST) for a
    // given workOrderTypeId, or null if the type is not a Cityworks work order type.
    @JvmStatic
    @Synchronized
    fun getDomainItemSource(workOrderTypeId: Long): BaseDomainItem.CityworksDomainItemSource? {
        // @Synchronized locks on the CityworksConfig object, so concurrent callers reach the
        // shared cache one at a time.
        return sourceCache[workOrderTypeId]
    }

    /**
     * Runs the module query on every call; the result is not cached here.
     */
    @JvmStatic
    fun hasCityworksModule(): Boolean = getCityworksModule() != null

    // Cityworks module detection is based on the short code and not on the module name
    @JvmStatic
    fun isCityworksModule(moduleId: Long): Boolean =
        Module.get(moduleId)?.shortCode?.uppercase() == "CWM"

    /**
     * Replaces the description of the Cityworks module with the localized one
     * while it still reads "Cityworks"
     */
    private fun updateModuleDescription(cityworksModule: Module?) {
        // The comparison ignores case, so "CITYWORKS" or "cityworks" is replaced too. A null
        // module or null description skips the update.
        if (cityworksModule?.description?.equals(
                "Cityworks", true) == true) {
            // Only the description column is written, so the module's other columns keep their
            // values.
            val moduleContentValues = ContentValues()
            moduleContentValues.put("description", getString(StringResources.CITYWORKS_MOD_DESC))
            // The row is matched by module id, passed as a string bind argument.
            Module.TABLE.updateRows(false, "id = ?", arrayOf(cityworksModule.id.toString()), moduleContentValues)
        }
    }
    /**
     * Creators
     */
    @Suppress("LongParameterList")
    fun createAttributeDefinition(
        id: Long,
        columnName: String,
        description: String,
        sortOrder: Int,
        aliasName: String? = null,
        defaultValue: String? = null,
        referenceDataTable: String? = null,
        parseValueRegex: String? = null,
        length: Int = 50,
        isMandatory: Boolean = true,
        isEditable: Boolean = false,
        isEditableInEditMode: Boolean = false,
        isServerControlled: Boolean = false,
        type: String = FieldType.FieldTypeString.toString(),
        visibility: Boolean = true,
        isAllowMultiSelect: Boolean = false,
        formDefinitionId: Long? = null,
        displayGroupId: Long? = null,
        parent: AttributeDefinition? = null,
        supported: Boolean = true,
        config: String? = null
    ): AttributeDefinition =
        AttributeDefinition().also {
            // With its defaults, this function builds a mandatory, visible, read-only string field
            // of length 50. Callers override only what differs.
            it.id = id
            it.isEditable = isEditable
            it.isEditableInEditMode = isEditableInEditMode
            it.isServerControlled = isServerControlled
            it.type = type
            it.description = description
            it.isVisibility = visibility
            it.sortOrder = sortOrder
            it.columnName = columnName
            it.aliasName = aliasName
            // Fixed values that no parameter controls: not cloneable, always active.
            it.isCloneable = false
            it.isAllowMultiSelect = isAllowMultiSelect
            it.isMandatory = isMandatory
            it.isActive = true
            it.defaultValue = defaultValue
            it.referenceDataTable = referenceDataTable
            it.parseValueRegex = parseValueRegex
            it.parent = parent
            it.length = length
            it.isSupported = supported
            // The form definition and display group are set only when given, so otherwise the
            // AttributeDefinition's own values stay.
            formDefinitionId?.let { attrDefId -> it.formDefinitionId = attrDefId }
            displayGroupId?.let { groupId -> it.attributeDisplayGroup = groupId }
            // setConfig is called even with null, so a null config is passed through as well.
            it.setConfig(config)
            // Every definition built here starts at version 1.
            it.version = 1L
        }


    /**
     * Deletors
     * */
    /**
     * Delete the cw_priority category record and its category values
     */
    fun deleteCategories() {
        // Only the first category described as "cw_priority" is used. If there is none, nothing is
        // deleted.
        AppLog.logInfo("Deleting Category and CategoryValues")
        val category = (Category.TABLE.findList(false, "description = ? ",
                                                  arrayOf("cw_priority")).firstOrNull())
        category?.id?.let {
            Category.TABLE.deleteRows(false, "id = ?",
                                      arrayOf(it.toString()))
            // The values are removed by the same category id, after the category row itself.
            CategoryValue.TABLE.deleteRows(false, "category = ?",
                                           arrayOf(it.toString()))
        }
    }

    fun deleteCityworksClassification() {
        AppLog.logInfo("Deleting Cityworks classification and related config received from unity server")
        // Without a Cityworks module the application id becomes -1, so the module work order type
        // lookup below matches rows stored with -1.
        val cwModule = getCityworksModule()
        val applicationId = cwModule?.id ?: -1L
        // Only a classification with short code CWI and a positive id is affected.
        val classification = DomainItemClassification.TABLE.findSingle(false, "shortCode = ? AND id > 0 ", arrayOf("CWI"))
        // The module description is reset even when no classification is found.
        updateModuleDescription(cwModule)
        if (classification != null) {
            // The form definition, its attributes and its display groups are all removed by the
            // classification's formDefinition id.
            FormDefinitionTable.instance.deleteIn(false, FormDefinitionTable.FormDefinitionColumn._ID, listOf(classification.formDefinition))
            FormDefinitionStore.deleteAttributesForFormDefinitions(false, listOf(classification.formDefinition))
            AttributeDisplayGroupTable.instance.deleteIn(false, AttributeDisplayGroupTable.AttributeDisplayGroupColumn.FORMDEFINITION, listOf(classification.formDefinition))
            val domainItemRoles = DomainItemClassificationRole.TABLE.findList(false, "classification_id = ? ",
                arrayOf(classification.id.toString()))
            val domainItemActions = DomainItemClassificationAction.TABLE.findList(false, "classification_id = ? ",
                arrayOf(classification.id.toString()))
            // Roles and actions are each deleted only when the earlier lookup found rows for this
            // classification id.
            if (domainItemRoles.isNotEmpty()) {
                DomainItemClassificationRole.TABLE.deleteRows(false, "classification_id = ? ",
                    arrayOf(classification.id.toString()))
            }
            if (domainItemActions.isNotEmpty()) {
                DomainItemClassificationAction.TABLE.deleteRows(false, "classification_id = ? ",
                    arrayOf(classification.id.toString()))
            }

            val moduleWorkOrderTypeList = ModuleWorkOrderTypeTable.instance.findList(false, "${ModuleWorkOrderTypeTable.ModuleWorkOrderTypeColumn.APPLICATION_ID} = ?",
                arrayOf(applicationId.toString()))

            // Map layers are read only for the first module work order type. For each layer, the
            // compatible work order type is deleted, then the map layer rows with that
            // domainItemTypeId.
            moduleWorkOrderTypeList.firstOrNull()?.let {
                val mapLayers = DomainItemTypeMapLayer.TABLE.findList(false, "${DomainItemTypeMapLayer.TABLE.getColumn("domainItemTypeId")} = ?",
                    arrayOf(moduleWorkOrderTypeList.first().workOrderTypeId.toString()))
                mapLayers.forEach { mapLayer ->
                    WorkOrderTypeTable.instance.deleteIn(false, WorkOrderTypeTable.WorkOrderTypeColumn._ID,
                        listOf(mapLayer.compatibleDomainItemTypeId.toString()))
                    DomainItemTypeMapLayer.TABLE.deleteIn(false, DomainItemTypeMapLayer.TABLE.getColumn("domainItemTypeId"),
                        listOf(mapLayer.domainItemTypeId.toString()))
                }
            }
            // After that, every work order type linked to the module is deleted, then the link
            // rows by application id. The list was read before this point, so the ids are still
            // known.
            WorkOrderTypeTable.instance.deleteIn(false, WorkOrderTypeTable.WorkOrderTypeColumn._ID, moduleWorkOrderTypeList.map { it.workOrderTypeId.toString() })
            ModuleWorkOrderTypeTable.instance.deleteIn(false, ModuleWorkOrderTypeTable.ModuleWorkOrderTypeColumn.APPLICATION_ID, listOf(applicationId.toString()))
            // Module links are removed before the classification row they refer to.
            Module_DomainItemClassification.TABLE.deleteIn(false, Module_DomainItemClassification.TABLE.getColumn("domainitemclassification_id"), listOf(classification.id))
            DomainItemClassification.TABLE.deleteRows(false, "id = ?",
                arrayOf(classification.id.toString()))

            // Clear model cache
            FormDefinitionStore.clearCache()
        }
    }

    fun deleteDomainValuesByName(referenceDataTables: Array<String>) {
        AppLog.logInfo("Deleting DomainValues by DomainNames(ReferenceDataTable) - ${referenceDataTables.contentToString()}")
        // One placeholder is built per name and the array is passed as the bind arguments. For
        // example, two names give an IN clause with two placeholders.
        DomainValueTable.instance.deleteRows(false, "${DomainValueTable.DomainValueColumn.DOMAINNAME}" +
                " IN (${DbUtils.buildPlaceholders(referenceDataTables.count())})", referenceDataTables)
    }
}

/** The Cityworks source of this work-order type id (see CityworksConfig.getDomainItemSource). */
internal fun Long.source(): BaseDomainItem.CityworksDomainItemSource? = CityworksConfig.getDomainItemSource(this)
