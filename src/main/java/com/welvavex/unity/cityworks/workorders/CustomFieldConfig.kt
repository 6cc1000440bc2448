/*
 * Turns custom field definitions fetched from the Cityworks API into stored rows and then into
 * form attribute definitions for work order forms. The fetch methods collect category ids, request
 * their custom fields, and pass them to persistCustomFields, which rewrites the table, clears the
 * per-category attribute cache and warms it on an IO coroutine. Form building reads that cache
 * through populateAttributeDefinitions, copies the entries and attaches them to a form, its
 * display group and its custom field page. populateCustomFieldData then pairs each definition with
 * a parsed value.
 */
package com.welvavex.unity.cityworks.workorders

import com.welvavex.common.util.AppLog
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CategoryCustField
import com.welvavex.cityworks.api.models.FieldDataType
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.sql.config.CWCustomField
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase
import com.welvavex.unity.data.CachingLoader
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.ValueCache
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldPage
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.Locale

object CustomFieldConfig {
    /**
     * Maps a category id to its built attribute definitions; a miss runs
     * loadAttributesForCategory. Every caller gets the same list instances, and
     * persistCustomFields clears it after each write.
     */
    private val customFieldAttributeCache: ValueCache<Int, List<AttributeDefinition>> =
        CachingLoader { categoryId ->
            loadAttributesForCategory(categoryId)
        }

    /**
     * Staging copy of freshly persisted rows, shared between the warm-up coroutine and cache
     * loads, so every access is inside synchronized(customFields).
     */
    private val customFields = mutableListOf<CWCustomField>()

    private fun buildAttributeDefinitions(customFields: List<CWCustomField>): List<AttributeDefinition> {
        val attributes = mutableListOf<AttributeDefinition>()
        customFields.forEach { customField ->
            val customFieldName = customField.custFieldName.orEmpty()
            var constraints = ""

            // Each build draws new ids from the sequence, so a category's ids only stay the same
            // while its entry stays cached.
            val id: Long = Sequence.getNextVal()
            val columnName: String =
                buildCustomFieldKey(customField.custFieldId, customFieldName)
            val sortOrder: Int = customField.sequenceId ?: 0
            val defaultValue: String? = customField.defaultValue
            // custFieldType holds the ordinal stored by persistCustomFields, so it indexes
            // straight back into FieldDataType; null is read as ordinal 0.
            val fieldType: String = toFieldTypeName(FieldDataType.values()[customField.custFieldType ?: 0])
            // The JSON is built from the text of useCodeDesc, lowercased, and stays null when
            // useCodeDesc is null.
            val codeTypeInfo: String? = customField.useCodeDesc?.let {
                ("{ \"CodeType\":\"" + customField.useCodeDesc?.lowercase(Locale.ROOT) + "\"}").trimIndent()
            }
            // Yields the same table name that getCustomFieldDisplayValues looks up, e.g. codeType
            // "Street" gives "cw_ct_street"; null or empty gives "".
            val referenceDataTable: String = customField.codeType?.let {
                if (customField.codeType.isNullOrEmpty())
                    ""
                else
                    "cw_ct_" + (customField.codeType?.lowercase(Locale.ROOT))
            }.orEmpty()
            val isMandatory: Boolean = customField.isRequired == true
            val isEditable: Boolean = true
            val isEditableInEditMode: Boolean = true


            // A range is written when either bound differs from -9999.0, e.g. min 0.0 and max 10.0
            // give {"Max":10.0,"Min":0.0,"Type":"Range"}; otherwise config stays "".
            if (customField.minValue != -9999.0 || customField.maxValue != -9999.0) {
                constraints = "{\"Max\":${customField.maxValue},\"Min\":${customField.minValue},\"Type\":\"Range\"}".trimIndent()
            }
            val definition = CityworksConfig.createAttributeDefinition(
                id,
                columnName,
                customFieldName,
                sortOrder,
                customFieldName,
                defaultValue,
                referenceDataTable,
                codeTypeInfo,
                isMandatory = isMandatory,
                isEditable = isEditable,
                isEditableInEditMode = isEditableInEditMode,
                type = fieldType,
                formDefinitionId = -1L,
                displayGroupId = -1L,
                config = constraints
            )
            attributes.add(definition)
        }
        return attributes
    }

    private fun getCachedAttributes(categoryId: Int): List<AttributeDefinition> {
        return customFieldAttributeCache[categoryId]
    }

    /**
     * Only VARCHAR, DATE and NUMERIC have their own mapping; every other data type is treated as a
     * string field.
     */
    private fun toFieldTypeName(customField: FieldDataType): String {
        return when (customField) {
            FieldDataType.VARCHAR -> FieldType.FieldTypeString.name
            FieldDataType.DATE -> FieldType.FieldTypeDate.name
            FieldDataType.NUMERIC -> FieldType.FieldTypeDouble.name
            else -> FieldType.FieldTypeString.name
        }
    }

    private fun loadAttributesForCategory(categoryId: Int): List<AttributeDefinition> {
        // customFields holds rows only while the warm-up coroutine runs. At all other times, and
        // for categories it lacks, each cache miss reads the category from the database.
        val fields = synchronized(customFields) { customFields.filter { it.categoryId == categoryId } }
        return if (fields.isEmpty()) {
            buildAttributeDefinitions(CWCustomField.findByCategoryId(categoryId))
        } else {
            buildAttributeDefinitions(fields)
        }
    }

    /**
     * Copies each API field into a database row, then stores all rows in one insert. The field
     * type is kept as its enum ordinal so buildAttributeDefinitions can read it back.
     */
    private fun persistCustomFields(categoryCustFields: List<CategoryCustField>, deleteExistingCustomFields: Boolean) {
        if(deleteExistingCustomFields) {
            CWCustomField.deleteAll()
        }
        val persistedFields = ArrayList<CWCustomField>(categoryCustFields.size)
        for (custField in categoryCustFields) {
            val cwCustomField = CWCustomField().apply {
                categoryId             = custField.categoryId
                codeType               = custField.codeType
                custFieldId            = custField.custFieldId
                custFieldName          = custField.custFieldName
                custFieldType          = custField.custFieldType?.ordinal
                defaultValue           = custField.defaultValue
                forceSortByCode       = custField.forceSortByCode
                isRequired             = custField.isRequired
                isVisible              = custField.isVisible
                linkFieldName          = custField.linkFieldName
                maxValue               = custField.maxValue
                minValue               = custField.minValue
                sequenceId             = custField.sequenceId
                useCodeDesc            = custField.useCodeDesc
                useCodeForDisplay      = custField.useCodeForDisplay
            }
            persistedFields.add(cwCustomField)
        }
        if (deleteExistingCustomFields) {
            CWCustomField.TABLE.deleteRows(false, null, null)
        }
        CWCustomField.TABLE.insertAll(false, persistedFields)
        // Cleared after the insert so no category keeps definitions built from the replaced rows.
        customFieldAttributeCache.clear()
        // Warm the attribute cache for every category from the in-memory copy of the new fields.
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(customFields) {
                customFields.clear()
                customFields.addAll(persistedFields)
            }
            // Each distinct category is loaded once; rows without a category id are skipped.
            val categoryIds = persistedFields.mapNotNull { it.categoryId }.toSet()
            categoryIds.forEach { categoryId ->
                getCachedAttributes(categoryId)
            }
            // Emptied after warming so later cache misses read the database, as the note in
            // loadAttributesForCategory describes.
            synchronized(customFields) {
                customFields.clear()
            }
        }

    }

   /**
    * Adds the category's custom field definitions to attributeDefinitions and their column names
    * to the matching page. Null or non-numeric category ids, e.g. "abc", add nothing.
    */
   fun populateAttributeDefinitions(
        categoryID: Any?,
        attributeDefinitions: MutableList<AttributeDefinition>,
        pages: List<CustomFieldPage>,
        newFormDefId: Long,
    ) {
       categoryID?.toString()?.toIntOrNull()?.let { catId ->
            val customFieldDisplayGroup = FormDefinitionStore.findAttributeDisplayGroupsByFormDefinition(
				false,
				newFormDefId
            ).values.firstOrNull { it.description == getString2(StringResources.customFieldGroupName) }

            // The cache hands every caller the same instances, so each form gets its own copies:
            // tying them to this form and group below leaves the cache, and forms populated
            // before, as they were.
            val attributeCategoryDefinitions = getCachedAttributes(catId).map { cached ->
                CityworksConfig.createAttributeDefinition(
                    cached.id, cached.columnName, cached.description, cached.sortOrder, cached.aliasName,
                    cached.defaultValue, cached.referenceDataTable, cached.parseValueRegex, cached.length,
                    cached.isMandatory, cached.isEditable, cached.isEditableInEditMode, cached.isServerControlled,
                    cached.type, cached.isVisibility, cached.isAllowMultiSelect, cached.formDefinitionId,
                    cached.attributeDisplayGroup, cached.parent, cached.isSupported, cached.config
                )
            }
            customFieldDisplayGroup?.let {
                attributeCategoryDefinitions.forEach { definition ->
                    definition.formDefinitionId = newFormDefId
                    definition.attributeDisplayGroup = customFieldDisplayGroup.id
                }
            }

            // The copies are keyed by their ids for deepLoad, so the ids stay as they were in the
            // cache.
            val definitionsById =
                attributeCategoryDefinitions.associateBy { attributeDefinition -> attributeDefinition.id }

            AttributeDefinition.deepLoad(definitionsById)

            attributeDefinitions.addAll(attributeCategoryDefinitions)

            // Only the first page with the custom field group's description is updated. If any
            // column name is missing there, the whole list is appended, not just the missing
            // names.
            pages.firstOrNull { customFieldPage ->
                customFieldPage.description == getString2(StringResources.customFieldGroupName)
            }?.let { existingCustomFieldPage ->
                val attrNames = attributeCategoryDefinitions.map { it.columnName }
                if (!existingCustomFieldPage.fieldNames.containsAll(attrNames)) {
                    existingCustomFieldPage.fieldNames.addAll(attrNames)
                }
            }
        }
    }

	/**
	 * Resolves the work order type's template to its custom field category, builds the
	 * definitions, fills in default values and stores one parsed value per column in
	 * attributesMap.
	 */
	fun populateCustomFieldData(
		attributesMap: MutableMap<String, CustomFieldData>,
		pages: List<CustomFieldPage>,
		valuesMap: MutableMap<String, String>,
		domainItemTypeId: Long,
		newFormDefId: Long,
	) {
		val template = CWWOTemplateBase.findByWorkOrderTypeId(domainItemTypeId)
		val attributeDefinitions = mutableListOf<AttributeDefinition>()
		// A missing template passes a null category, so no definitions are built and the loop
		// below adds nothing.
		populateAttributeDefinitions(
			template?.woCustomFieldCatId,
			attributeDefinitions,
			pages,
			newFormDefId,
		)

		val defaultValues = AssetListItemFactory.getDefaultValues(
			domainItemTypeId, attributeDefinitions
		)
		// Non-null defaults overwrite any value already in valuesMap for that column; null
		// defaults leave it unchanged.
		defaultValues.forEach { (column, value) -> if (value != null) valuesMap[column] = value.toString() }
		attributeDefinitions.forEach { attributeDefinition ->

			val value = valuesMap[attributeDefinition.columnName]
			// A column with no entry in valuesMap is parsed from null.
			val parsedValue: Serializable? =
				attributeDefinition.baseAbstractType.parseString(attributeDefinition, value)
			val customFieldData = CustomFieldData(attributeDefinition, parsedValue)
			attributesMap[attributeDefinition.columnName] = customFieldData
		}
	}

    /**
     * Gathers category ids from the work order and service request category lists and fetches all
     * their fields in one request, always replacing the stored fields.
     */
    suspend fun fetchAndPersistCustomFieldAttributes(cityworksAPI: CityworksAPIService): List<CategoryCustField> {
        AppLog.logInfo("WorkOrder Custom Field Categories")
        AppLog.logInfo("-----")
        val workOrderCustomFieldResponse = cityworksAPI.fetchWorkOrderCustomFieldCategories(true)

        AppLog.logInfo("Service Request Custom Field Categories")
        AppLog.logInfo("-----")
        val serviceRequestCustomFieldResponse = cityworksAPI.fetchServiceRequestCustomFieldCategories(true)

        val workOrderCustomFieldList = workOrderCustomFieldResponse.value ?: emptyList()
        val serviceRequestCustomFieldList = serviceRequestCustomFieldResponse.value ?: emptyList()
        /*
        Do not make two api calls to get custom fields.
        Filter only the valid (non-null) IDs and fetch the custom fields. */
        val catIds: List<Int> = (workOrderCustomFieldList + serviceRequestCustomFieldList)
            .mapNotNull { it.categoryId }
        AppLog.logInfo("CustomFieldCategories Ids - $catIds")
        AppLog.logInfo("")
        return fetchCustomFields(cityworksAPI, catIds, true)
    }

    /**
     * An empty or null response still goes to persistCustomFields, so with
     * deleteExistingCustomFields set the stored fields are removed and nothing replaces them.
     */
    suspend fun fetchCustomFields(
        cityworksAPI: CityworksApi,
        categoriesIds: List<Int>,
        deleteExistingCustomFields: Boolean
    ): List<CategoryCustField> {
        AppLog.logInfo("Custom Fields")
        AppLog.logInfo("-----")
        val response = cityworksAPI.fetchCategoryCustomFields(categoriesIds)
        val categoryCustFields: List<CategoryCustField> = response.value ?: emptyList()
        AppLog.logInfo("CustomFields Size- ${categoryCustFields.count()}")
        AppLog.logInfo("")
        persistCustomFields(categoryCustFields,deleteExistingCustomFields)
        return categoryCustFields
    }

    /**
     * Builds the column key shared by attribute definitions and domain item values, e.g. id 12 and
     * name "Pipe Size" give "cf_12_" followed by CommonUtil.toColumnName("Pipe Size"). A null id
     * appears as "null".
     */
    fun buildCustomFieldKey(customFieldId: Int?, name: String): String =
        "cf_${customFieldId}_${CommonUtil.toColumnName(name)}"

    /**
     * Returns display text keyed by custom field id, read straight from the database rather than
     * from the attribute cache.
     */
    fun getCustomFieldDisplayValues(
        domainItem: DomainItem,
        custFieldCatIdKey: String
    ): Map<Int, String> {
        // A missing key gives no category id, so the result is an empty map.
        val catId = domainItem.getValue(custFieldCatIdKey)?.toString()?.toIntOrNull()
        val customFieldsDisplay: MutableMap<Int, String> = mutableMapOf()
        if (catId == null) {
            return customFieldsDisplay
        }
        val categoryCustomFields = CWCustomField.findByCategoryId(catId)
        categoryCustomFields.map { customField ->
            val custFieldId = customField.custFieldId ?: return@map
            val customName = customField.custFieldName.orEmpty()
            val columnName = buildCustomFieldKey(custFieldId, customName)
            var value: Any? = domainItem.getValue(columnName)
            // Coded fields show the matching domain value's id when useCodeForDisplay is true and
            // its description otherwise; an unmatched value shows "".
            if (! customField.codeType.isNullOrEmpty()) {
                val domainValues =
                    FormDefinitionStore.domainValuesByName["cw_ct_${customField.codeType?.lowercase(Locale.ROOT)}"]
                if (customField.useCodeForDisplay == true)
                    value = domainValues[value]?.id ?: ""
                else
                    value = domainValues[value]?.description ?: ""
            }
            // A missing plain value is shown as "".
            customFieldsDisplay[custFieldId] = value?.toString().orEmpty()
        }
        return customFieldsDisplay
    }
}
