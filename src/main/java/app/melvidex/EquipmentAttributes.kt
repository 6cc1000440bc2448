/*
 * Builds the ten child attribute definitions that make up one equipment cost entry under a given
 * parent attribute. Each child is configured on its own with a column name, a field type, a
 * mandatory flag, visibility, and a default value or reference data table where it has one. All
 * ten are then put into a fixed list, and one loop applies the settings they share, so list
 * position sets sortOrder. The visibility of the cost asset field depends on the typeSource
 * argument, while everything else is the same on each call.
 */
package app.melvidex

import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.costs.CostOperationStatus
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2

object EquipmentAttributes {
    /**
     * Ids are taken from Sequence.getNextVal in creation order, so costIdAttribute gets the first
     * id even though its sortOrder is 7. The returned list places crew at 0, equipment at 1, hours
     * at 2, units at 3, account at 4, start date at 5, finish date at 6, cost id at 7, cost status
     * at 8 and cost asset at 9.
     */
    fun createEquipmentAttributes(formDefinitionId: Long, parentAttribute: AttributeDefinition, typeSource: BaseDomainItem.CityworksDomainItemSource): List<AttributeDefinition> {
        // Hidden and optional, with a default of "0", so a new entry has an integer value before
        // any is assigned.
        val costIdAttribute = AttributeDefinition()
        costIdAttribute.id = Sequence.getNextVal()
        costIdAttribute.description = getString2(StringResources.getEquipmentCostId)
        costIdAttribute.aliasName = getString2(StringResources.getEquipmentCostId)
        costIdAttribute.columnName = "equipment_cost_id"
        costIdAttribute.type = FieldType.FieldTypeInteger.name
        costIdAttribute.length = 10
        costIdAttribute.defaultValue = "0"
        costIdAttribute.isMandatory = false
        costIdAttribute.setVisibility(false)

        val crewAttribute = AttributeDefinition()
        crewAttribute.id = Sequence.getNextVal()
        crewAttribute.description = getString2(StringResources.getEquipmentCrew)
        crewAttribute.aliasName = getString2(StringResources.getEquipmentCrew)
        crewAttribute.columnName = "equipment_crew"
        crewAttribute.type = FieldType.FieldTypeInteger.name
        // Values are chosen from the cw_equipment_crew reference table, one at a time because
        // multi-select is off.
        crewAttribute.referenceDataTable = "cw_equipment_crew"
        crewAttribute.length = 10
        crewAttribute.isMandatory = true
        crewAttribute.setVisibility(true)
        crewAttribute.setAllowMultiSelect(false)
        // The config keeps crew out of list displays while it stays visible and mandatory on the
        // form.
        crewAttribute.setConfig(AttributeDefinition.Config().apply {
            isDisplayableInList = false
        })

        // Unlike crew, this field allows several values from the cw_equipment reference table.
        val equipmentAttribute = AttributeDefinition()
        equipmentAttribute.id = Sequence.getNextVal()
        equipmentAttribute.description = getString2(StringResources.getEquipmentEquipment)
        equipmentAttribute.aliasName = getString2(StringResources.getEquipmentEquipment)
        equipmentAttribute.columnName = "equipment_equipment"
        equipmentAttribute.setAllowMultiSelect(true)
        equipmentAttribute.type = FieldType.FieldTypeInteger.name
        equipmentAttribute.referenceDataTable = "cw_equipment"
        equipmentAttribute.length = 10
        equipmentAttribute.isMandatory = true
        equipmentAttribute.setVisibility(true)
        equipmentAttribute.setAllowMultiSelect(true)
        
        val hoursAttribute = AttributeDefinition()
        hoursAttribute.id = Sequence.getNextVal()
        hoursAttribute.description = getString2(StringResources.getEquipmentHours)
        hoursAttribute.aliasName = getString2(StringResources.getEquipmentHours)
        hoursAttribute.columnName = "equipment_hours"
        // Hours and units are double fields that default to "1.0", so a new entry starts with one
        // of each.
        hoursAttribute.type = FieldType.FieldTypeDouble.name
        hoursAttribute.length = 10
        hoursAttribute.isMandatory = true
        hoursAttribute.setVisibility(true)
        hoursAttribute.defaultValue = "1.0"
        
        val unitsAttribute = AttributeDefinition()
        unitsAttribute.id = Sequence.getNextVal()
        unitsAttribute.description = getString2(StringResources.getEquipmentUnits)
        unitsAttribute.aliasName = getString2(StringResources.getEquipmentUnits)
        unitsAttribute.columnName = "equipment_units"
        unitsAttribute.type = FieldType.FieldTypeDouble.name
        unitsAttribute.length = 10
        unitsAttribute.isMandatory = true
        unitsAttribute.setVisibility(true)
        unitsAttribute.defaultValue = "1.0"
        
        val accountAttribute = AttributeDefinition()
        accountAttribute.id = Sequence.getNextVal()
        accountAttribute.description = getString2(StringResources.getEquipmentAccount)
        accountAttribute.aliasName = getString2(StringResources.getEquipmentAccount)
        accountAttribute.columnName = "equipment_account"
        accountAttribute.type = FieldType.FieldTypeString.name
        // The account is stored as a string, picked from cw_account, and unlike most other fields
        // here it is optional.
        accountAttribute.referenceDataTable = "cw_account"
        accountAttribute.length = 10
        accountAttribute.isMandatory = false
        accountAttribute.setVisibility(true)
        accountAttribute.setAllowMultiSelect(false)
        
        val startDateAttribute = AttributeDefinition()
        startDateAttribute.id = Sequence.getNextVal()
        startDateAttribute.description = getString2(StringResources.getEquipmentStartDate)
        startDateAttribute.aliasName = getString2(StringResources.getEquipmentStartDate)
        startDateAttribute.columnName = "equipment_start_date"
        startDateAttribute.type = FieldType.FieldTypeDate.name
        startDateAttribute.length = 30
        startDateAttribute.isMandatory = true
        startDateAttribute.setVisibility(true)
        // Both date fields default to the string "now" and use length 30 rather than 10.
        startDateAttribute.defaultValue = "now"
        
        val finishDateAttribute = AttributeDefinition()
        finishDateAttribute.id = Sequence.getNextVal()
        finishDateAttribute.description = getString2(StringResources.getEquipmentFinishDate)
        finishDateAttribute.aliasName = getString2(StringResources.getEquipmentFinishDate)
        finishDateAttribute.columnName = "equipment_finish_date"
        finishDateAttribute.type = FieldType.FieldTypeDate.name
        finishDateAttribute.length = 30
        finishDateAttribute.isMandatory = true
        finishDateAttribute.setVisibility(true)
        finishDateAttribute.defaultValue = "now"
        // Links the finish date to the start date by column name, so renaming equipment_start_date
        // means changing this JSON string too.
        finishDateAttribute.setConfig("{\"startDateColumnName\": \"equipment_start_date\"}")

        // Hidden but mandatory; new entries start with the text of CostOperationStatus.ADDED.
        val costStatusAttribute = AttributeDefinition()
        costStatusAttribute.id = Sequence.getNextVal()
        costStatusAttribute.description = "equipment_cost_status"
        costStatusAttribute.aliasName = getString2(StringResources.getEquipmentFinishDate)
        costStatusAttribute.columnName = "cost_status"
        costStatusAttribute.type = FieldType.FieldTypeString.name
        costStatusAttribute.length = 30
        costStatusAttribute.isMandatory = true
        costStatusAttribute.setVisibility(false)
        costStatusAttribute.defaultValue = CostOperationStatus.ADDED.toString()

        val costAssetAttribute = AttributeDefinition()
        costAssetAttribute.id = Sequence.getNextVal()
        costAssetAttribute.description = getString2(StringResources.getEquipmentCostAsset)
        costAssetAttribute.aliasName = getString2(StringResources.getEquipmentCostAsset)
        costAssetAttribute.columnName = "equipment_cost_asset"
        // A coded-value field with length 255 and multi-select, drawn from
        // domain_item_child_assets.
        costAssetAttribute.type = FieldType.CODED_VALUE.name
        costAssetAttribute.referenceDataTable = "domain_item_child_assets"
        costAssetAttribute.length = 255
        costAssetAttribute.isMandatory = false
        // Visible only when typeSource is CITYWORKS_WORKORDER; for any other source it still
        // exists in the list and keeps sortOrder 9, but is hidden.
        costAssetAttribute.setVisibility(typeSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER)
        costAssetAttribute.setAllowMultiSelect(true)

        // Changing this order changes every sortOrder, because the loop below assigns each
        // attribute its index.
        val attributes: List<AttributeDefinition> = listOf(
            crewAttribute,
            equipmentAttribute,
            hoursAttribute,
            unitsAttribute,
            accountAttribute,
            startDateAttribute,
            finishDateAttribute,
            costIdAttribute,
            costStatusAttribute,
            costAssetAttribute
        )
        // Sets the shared fields on all ten attributes, including parent and formDefinitionId, so
        // an attribute left out of the list above would lack its parent link and form id.
        attributes.forEachIndexed { index, attr ->
            attr.sortOrder = index
            attr.formDefinitionId = formDefinitionId
            attr.parent = parentAttribute
            attr.version = 1
            attr.isActive = true
            attr.isEditable = true
            attr.isEditableInEditMode = true
            attr.weighting = 100.0
        }
        return attributes
    }

}
