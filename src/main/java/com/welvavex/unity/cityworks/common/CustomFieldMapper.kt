/*
 * Converts a list of Cityworks custom fields into attribute definitions for one form definition.
 * Each call creates a new display group from Sequence, with a localized title, and puts every
 * field in it, so the returned map has a single entry. Each field also gets a new Sequence id. The
 * field type is inferred from the field name's suffix. A separate helper turns the -9999 number
 * sentinel into null.
 */
package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString

object CustomFieldMapper {
    private fun resolveFieldType(field: CWFieldBase): String = when {
        // The suffix test ignores case: "COST_NUM" maps to double, "Start_date" maps to date, and
        // a null name or any other name maps to string.
        field.fieldName.orEmpty().endsWith("NUM", true) -> FieldType.FieldTypeDouble.name
        field.fieldName.orEmpty().endsWith("DATE", true) -> FieldType.FieldTypeDate.name
        else -> FieldType.FieldTypeString.name
    }

    fun createFieldsByGroup(
        universalCustomFieldList: List<CWFieldBase>,
        formDefinitionId: Long,
        groupSortOrder: Int
    ): Map<AttributeDisplayGroupData, List<AttributeDefinition>> {
        val fieldsByGroup = mutableMapOf<AttributeDisplayGroupData, List<AttributeDefinition>>()
        // Column names are lowercased. A code type "PRIORITY" becomes the reference table
        // "cw_ct_priority", while a null or empty code type gives an empty string rather than
        // null. When useCodeDesc is set, parseValueRegex holds a small JSON object with that name
        // lowercased.
        val fields: MutableList<AttributeDefinition> = arrayListOf()

        // The group's id becomes displayGroupId on every field, tying the fields to this group.
        val attributeGroup = AttributeDisplayGroupData(Sequence.getNextVal(), getString(StringResources.CITYWORKS_CUSTOM_FIELDS), groupSortOrder, formDefinitionId)

        // Fields without a sequence id are sorted by their position in the list
        universalCustomFieldList.forEachIndexed { index, cwCustomField ->
            fields.add(
                CityworksConfig.createAttributeDefinition(
                    id = Sequence.getNextVal(),
                    columnName = cwCustomField.fieldName?.lowercase() ?: "",
                    description = cwCustomField.fieldAlias ?: "",
                    aliasName = cwCustomField.fieldAlias ?: "",
                    sortOrder = cwCustomField.sequenceId ?: index,
                    defaultValue = cwCustomField.defaultValue,
                    referenceDataTable = if (cwCustomField.codeType.isNullOrEmpty()) ""
                    else "cw_ct_${cwCustomField.codeType?.lowercase()}",
                    parseValueRegex = if (cwCustomField.useCodeDesc != null) "{ \"CodeType\":\"${cwCustomField.useCodeDesc?.name?.lowercase()}\"}".trimIndent() else null,
                    isMandatory = false,
                    isEditable = true,
                    isEditableInEditMode = true,
                    type = resolveFieldType(cwCustomField),
                    formDefinitionId = formDefinitionId,
                    displayGroupId = attributeGroup.id
                )
            )
        }

        // The map is keyed by the group object, and its list holds the fields in input order.
        fieldsByGroup[attributeGroup] = fields
        return fieldsByGroup
    }

    // Returns null if the numField value is the sentinel value -9999.
    fun nullifySentinel(numField: Double?): Double? {
        // The test is an exact match: -9999.0 gives null, while -9999.5 or -999.0 is returned
        // unchanged.
        return if (numField == null || numField == -9999.0) null else numField
    }
}
