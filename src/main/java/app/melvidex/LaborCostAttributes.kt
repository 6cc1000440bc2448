/*
 * Builds the labor-cost child fields of a form as a flat list of AttributeDefinition objects. Each
 * field is first created on its own, with its id, label, column, type and flags. A single indexed
 * pass over the returned list then sets the sort order, form id, parent and the settings all
 * eleven fields share. Position in that list, not declaration order, decides sortOrder, so the
 * hidden cost id and status fields sort last. Visibility of the asset field depends on the source
 * passed in.
 */
package app.melvidex

import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2

/**
 * Holds no state of its own. Each call builds new objects and draws eleven fresh ids from
 * Sequence, so two calls never return the same definitions.
 */
object LaborCostAttributes {

    /**
     * Returns eleven definitions in display order. Each one gets its own id from Sequence.getNextVal(),
     * and the shared fields are filled in once at the end.
     */
    fun createLaborAttributes(
        formDefinitionId: Long,
        parentAttribute: AttributeDefinition,
        typeSource: BaseDomainItem.CityworksDomainItemSource
    ): List<AttributeDefinition> {

        // Hidden integer column whose default is the string "0". It is declared first and so draws
        // the first id, yet the list below gives it sortOrder 9. If getNextVal handed out
        // consecutive values from 100, this field would get 100, crew 101 and the asset field 110.
        val laborCostIdAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborCostIdText.getString2()
            aliasName = StringResources.laborCostIdText.getString2()
            columnName = "labor_cost_id"
            type = FieldType.FieldTypeInteger.name
            length = 10
            defaultValue = "0"
            isMandatory = false
            isVisibility = false
        }

        // Single-choice crew field tied to the cw_labor_crew table. Its Config keeps it out of
        // list displays while it stays visible on the form.
        val crewAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborCrewText.getString2()
            aliasName = StringResources.laborCrewText.getString2()
            columnName = "labor_crew"
            type = FieldType.FieldTypeInteger.name
            referenceDataTable = "cw_labor_crew"
            length = 10
            isMandatory = true
            isVisibility = true
            isAllowMultiSelect = false
            setConfig(AttributeDefinition.Config().apply {
                isDisplayableInList = false
            })
        }

        // Unlike crew, this field allows several selections from cw_employee, and it is mandatory.
        val employeeAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborEmployeeText.getString2()
            aliasName = StringResources.laborEmployeeText.getString2()
            columnName = "labor_employee"
            type = FieldType.FieldTypeInteger.name
            referenceDataTable = "cw_employee"
            length = 10
            isMandatory = true
            isVisibility = true
            isAllowMultiSelect = true
        }

        val hoursAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborHoursText.getString2()
            aliasName = StringResources.laborHoursText.getString2()
            columnName = "labor_hours"
            type = FieldType.FieldTypeDouble.name
            length = 10
            isMandatory = true
            isVisibility = true
            // Defaults are held as strings even for numeric fields, so this double-typed column
            // starts from the text "1.0".
            defaultValue = "1.0"
        }

        val ratesAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborRatesText.getString2()
            aliasName = StringResources.laborRatesText.getString2()
            columnName = "labor_rates"
            type = FieldType.FieldTypeString.name
            referenceDataTable = "cw_labor_rates"
            length = 10
            isMandatory = false
            isVisibility = true
            isAllowMultiSelect = true
            // The default is a JSON array string with one entry, in line with the multi-select
            // flag above. The Config marks the value as a single child attribute value and hides
            // the field from list displays.
            defaultValue = "[\"Regular\"]"
            setConfig(AttributeDefinition.Config().apply {
                isSingleChildAttributeValue = true
                isDisplayableInList = false
            })
        }

        val accountAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborAccountText.getString2()
            aliasName = StringResources.laborAccountText.getString2()
            columnName = "labor_account"
            type = FieldType.FieldTypeString.name
            referenceDataTable = "cw_account"
            length = 10
            isMandatory = false
            isVisibility = true
            isAllowMultiSelect = false
        }

        val startDateAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborStartDateText.getString2()
            aliasName = StringResources.laborStartDateText.getString2()
            columnName = "labor_start_date"
            type = FieldType.FieldTypeDate.name
            length = 255
            isMandatory = true
            isVisibility = true
            // The default is the literal string "now", not a date computed here.
            defaultValue = "now"
        }

        val finishDateAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.laborFinishDateText.getString2()
            aliasName = StringResources.laborFinishDateText.getString2()
            columnName = "labor_finish_date"
            type = FieldType.FieldTypeDate.name
            length = 30
            isMandatory = true
            isVisibility = true
            defaultValue = "now"
            // This overload takes raw JSON instead of a Config object. Its startDateColumnName
            // value must equal the columnName of startDateAttribute, so renaming either column
            // means editing both.
            setConfig("{\"startDateColumnName\": \"labor_start_date\"}")
        }

        val descriptionAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.descriptionText.getString2()
            aliasName = StringResources.descriptionText.getString2()
            columnName = "labor_description"
            type = FieldType.FieldTypeString.name
            length = 255
            isMandatory = false
            isVisibility = true
        }

        val statusAttribute = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.descriptionText.getString2()
            aliasName = StringResources.descriptionText.getString2()
            // Hidden column whose value starts as the text of CostOperationStatus.ADDED. It uses
            // the same cost_status column name as the material status field.
            columnName = "cost_status"
            type = FieldType.FieldTypeString.name
            length = 255
            isMandatory = false
            isVisibility = false
            defaultValue = CostOperationStatus.ADDED.toString()
        }

        val laborAsset = AttributeDefinition().apply {
            id = Sequence.getNextVal()
            description = StringResources.assetText.getString2()
            aliasName = StringResources.assetText.getString2()
            columnName = "labor_cost_asset"
            type = FieldType.CODED_VALUE.name
            referenceDataTable = "domain_item_child_assets"
            length = 255
            isMandatory = false
            // True only for the single source constant compared here. For any other typeSource the
            // asset field is still returned but stays hidden.
            isVisibility = typeSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
            isAllowMultiSelect = true
        }

        // Sort order follows the position in this list
        return listOf(
            crewAttribute,
            employeeAttribute,
            hoursAttribute,
            ratesAttribute,
            accountAttribute,
            startDateAttribute,
            finishDateAttribute,
            descriptionAttribute,
            laborAsset,
            laborCostIdAttribute,
            statusAttribute
        ).onEachIndexed { index, attribute ->
            attribute.apply {
                // index runs from 0 to 10, so crew gets 0, laborAsset 8, laborCostIdAttribute 9
                // and statusAttribute 10.
                sortOrder = index
                // The this. qualifier is required because the parameter of the same name shadows
                // the property inside apply. Without it, the line would try to reassign the
                // read-only parameter and fail to compile.
                this.formDefinitionId = formDefinitionId
                // None of the per-field blocks above set parent, version, the active and editable
                // flags or weighting, so these shared values overwrite nothing.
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
