/*
 * Builds the material-cost child fields of a form as eight AttributeDefinition objects, following
 * the same pattern as the labor fields. Each field is created with its own id, label, column, type
 * and flags, and one indexed pass over the result then sets sort order, form id, parent and the
 * shared settings. Here the hidden cost id leads the list and so sorts at 0, while the hidden
 * status field and the asset field close it. The asset field's visibility depends on the source
 * passed in.
 */
package app.melvidex

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2

object MaterialCostAttributes {

    /**
     * Kotlin has no checked exceptions. This annotation only adds a throws clause, so Java callers
     * must handle JsonProcessingException.
     */
    @Throws(JsonProcessingException::class)
    fun createMaterialAttributes(
        formDefinition: Long,
        parentAttribute: AttributeDefinition,
        typeSource: BaseDomainItem.CityworksDomainItemSource
    ): List<AttributeDefinition> {

        // Ids are drawn in declaration order (cost id, crew, account, material, date, units,
        // status, asset), which differs from the list order below. An id therefore says nothing
        // about a field's position.
        val materialCostIdAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialCostIdText.getString2()
            aliasName = StringResources.materialCostIdText.getString2()
            columnName = "material_cost_id"
            type = FieldType.FieldTypeInteger.name
            length = 10
            defaultValue = "0"
            isMandatory = false
            isVisibility = false
        }

        // Single-choice crew field tied to cw_material_crew. Its Config keeps it out of list
        // displays.
        val crewAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialCrewText.getString2()
            aliasName = StringResources.materialCrewText.getString2()
            columnName = "material_crew"
            type = FieldType.FieldTypeInteger.name
            referenceDataTable = "cw_material_crew"
            length = 10
            isMandatory = true
            isVisibility = true
            isAllowMultiSelect = false
            setConfig(AttributeDefinition.Config().apply {
                isDisplayableInList = false
            })
        }

        val accountAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialAccountText.getString2()
            aliasName = StringResources.materialAccountText.getString2()
            columnName = "material_account"
            type = FieldType.FieldTypeString.name
            referenceDataTable = "cw_account"
            length = 10
            isMandatory = false
            isVisibility = true
            isAllowMultiSelect = false
        }

        // Mandatory integer field allowing several selections from the cw_material table.
        val materialAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialMaterialText.getString2()
            aliasName = StringResources.materialMaterialText.getString2()
            columnName = "material_material"
            isAllowMultiSelect = true
            type = FieldType.FieldTypeInteger.name
            referenceDataTable = "cw_material"
            length = 10
            isMandatory = true
            isVisibility = true
            isAllowMultiSelect = true
        }

        val dateAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialDateText.getString2()
            aliasName = StringResources.materialDateText.getString2()
            columnName = "material_date"
            type = FieldType.FieldTypeDate.name
            length = 30
            isMandatory = true
            isVisibility = true
            // The default is the literal string "now", not a date computed here.
            defaultValue = "now"
        }

        val unitsAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialUnitsText.getString2()
            aliasName = StringResources.materialUnitsText.getString2()
            columnName = "material_units"
            type = FieldType.FieldTypeDouble.name
            length = 10
            isMandatory = true
            isVisibility = true
            // The double-typed units column starts from the string default "1.0".
            defaultValue = "1.0"
        }

        val statusAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.materialDateText.getString2()
            aliasName = StringResources.materialDateText.getString2()
            columnName = "cost_status"
            type = FieldType.FieldTypeString.name
            length = 30
            // Unlike the labor status field, this one is marked mandatory, while it stays hidden
            // and starts at the ADDED default.
            isMandatory = true
            isVisibility = false
            defaultValue = CostOperationStatus.ADDED.toString()
        }

        val materialAsset = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.assetText.getString2()
            aliasName = StringResources.assetText.getString2()
            columnName = "material_cost_asset"
            type = FieldType.CODED_VALUE.name
            referenceDataTable = "domain_item_child_assets"
            length = 255
            isMandatory = false
            // Visible only for the single source constant compared here. For other sources the
            // field is still part of the list.
            isVisibility = typeSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
            // Unlike the labor asset field, this one allows only one selection.
            isAllowMultiSelect = false
        }

        // Sort order follows the position in this list
        return listOf(
            materialCostIdAttribute,
            crewAttribute,
            materialAttribute,
            unitsAttribute,
            accountAttribute,
            dateAttribute,
            statusAttribute,
            materialAsset
        ).onEachIndexed { index, attribute ->
            attribute.apply {
                // index runs from 0 to 7: cost id 0, crew 1, material 2, units 3, account 4, date
                // 5, status 6 and asset 7.
                sortOrder = index
                // The parameter is named formDefinition, so nothing shadows the property and no
                // this. qualifier is needed.
                formDefinitionId = formDefinition
                // These shared values match the labor fields exactly and overwrite nothing, since
                // no per-field block above sets them.
                parent = parentAttribute
                version = 1L
                isActive = true
                isEditable = true
                isEditableInEditMode = true
                weighting = 100.0
            }
        }
    }
}
