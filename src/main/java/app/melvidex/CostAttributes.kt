/*
 * Builds the form attribute definitions for cost entries: a labor parent attribute with an
 * optional equipment parent, or a single material parent. Each parent is a JSON-typed field whose
 * config shows add and delete buttons, hides the edit button and detail screen, and lists the
 * child column names its summary shows. createLaborAttributes applies the shared settings in one
 * loop after building its list, so list position becomes sortOrder, while createMaterialAttributes
 * sets them inline and takes sortOrder from the caller. Each definition gets its id from
 * Sequence.getNextVal when it is created.
 */
package app.melvidex

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.unity.StringResources
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString2

object CostAttributes {
    /**
     * Returns one definition when addEquipmentAttributes is false and two when it is true. For
     * example, (7, 3, true) yields labor with sortOrder 0 and equipment with sortOrder 1, both on
     * form 7 and display group 3.
     */
    fun createLaborAttributes(formDefinitionId: Long, displayGroupId: Long, addEquipmentAttributes: Boolean = true): List<AttributeDefinition> {
        val labourAttribute = AttributeDefinition()
        labourAttribute.id = Sequence.getNextVal()
        labourAttribute.description = getString2(StringResources.getLaborTitle)
        labourAttribute.aliasName = getString2(StringResources.getLaborTitle)
        labourAttribute.columnName = "cw_labor_json"
        labourAttribute.type = FieldType.FieldTypeJson.name
        labourAttribute.length = 10
        labourAttribute.isActive = true
        labourAttribute.setVisibility(true)

        val labourConfig = AttributeDefinition.Config()
        // Marks this as a costs parent attribute; the add and delete buttons stay visible, while
        // edit and the detail screen are off.
        labourConfig.setCityworksCostsParentAttribute(true)
        labourConfig.setAddButtonVisible(true)
        labourConfig.setDeleteButtonVisible(true)
        labourConfig.setEditButtonVisible(false)
        labourConfig.setCanViewDetailScreen(false)
        // Child column names shown in the summary row for each labor entry.
        labourConfig.setSummaryDisplayFields(
            listOf(
                "labor_employee",
                "labor_start_date",
                "labor_finish_date",
                "labor_hours",
                "labor_account",
                "labor_description",
                "labor_cost_asset"
            )
        )

        labourAttribute.setConfig(labourConfig)
        // Kept mutable so that the equipment parent can be appended after labor, and the loop
        // below uses this list order for sortOrder.
        val attributeDefinitions: MutableList<AttributeDefinition> = arrayListOf(labourAttribute)

        // When this is false, the list holds only labor, and no id is drawn for equipment.
        if (addEquipmentAttributes) {
            val equipmentAttribute = AttributeDefinition()
            equipmentAttribute.id = Sequence.getNextVal()
            equipmentAttribute.description = getString2(StringResources.getEquipmentTitle)
            equipmentAttribute.aliasName = getString2(StringResources.getEquipmentTitle)
            equipmentAttribute.columnName = "cw_equipment_json"
            equipmentAttribute.type = FieldType.FieldTypeJson.name
            equipmentAttribute.length = 10
            equipmentAttribute.isActive = true
            equipmentAttribute.setVisibility(true)

            val equipmentConfig = AttributeDefinition.Config()
            equipmentConfig.setCityworksCostsParentAttribute(true)
            equipmentConfig.setAddButtonVisible(true)
            equipmentConfig.setDeleteButtonVisible(true)
            equipmentConfig.setEditButtonVisible(false)
            equipmentConfig.setCanViewDetailScreen(false)
            // Each name here matches a columnName set in
            // EquipmentAttributes.createEquipmentAttributes, so renaming a child column there
            // means changing this list as well.
            equipmentConfig.setSummaryDisplayFields(
                listOf(
                    "equipment_equipment",
                    "equipment_start_date",
                    "equipment_finish_date",
                    "equipment_hours",
                    "equipment_units",
                    "equipment_account",
                    "equipment_cost_asset"
                )
            )

            equipmentAttribute.setConfig(equipmentConfig)
            attributeDefinitions += equipmentAttribute
        }

        // Runs after both parents are in the list so that index-based sortOrder covers whichever
        // were added; an attribute appended after this loop would get no formDefinitionId, display
        // group or version.
        attributeDefinitions.forEachIndexed { index, attr ->
            attr.sortOrder = index
            attr.version = 1
            attr.isMandatory = false
            attr.isEditable = true
            attr.isEditableInEditMode = true
            attr.weighting = 100.0
            attr.formDefinitionId = formDefinitionId
            attr.attributeDisplayGroup = displayGroupId
        }
        return attributeDefinitions
    }

    /**
     * The method returns a single-element list and takes sortOrder from the caller, so passing 2
     * places material after the labor (0) and equipment (1) returned by createLaborAttributes.
     */
    @Throws(JsonProcessingException::class)
    fun createMaterialAttributes(formDefinitionId: Long, displayGroupId: Long, sortOrder: Int): List<AttributeDefinition> {
        val materialAttribute = AttributeDefinition()
        materialAttribute.id = Sequence.getNextVal()
        materialAttribute.description = getString2(StringResources.getMaterialTitle)
        materialAttribute.aliasName = getString2(StringResources.getMaterialTitle)
        materialAttribute.columnName = "cw_material_json"
        materialAttribute.type = FieldType.FieldTypeJson.name
        materialAttribute.length = 10
        materialAttribute.isActive = true
        materialAttribute.setVisibility(true)
        // These are the same shared settings that the labor loop applies, set directly here
        // because there is only one attribute.
        materialAttribute.sortOrder = sortOrder
        materialAttribute.version = 1
        materialAttribute.isMandatory = false
        materialAttribute.isEditable = true
        materialAttribute.isEditableInEditMode = true
        materialAttribute.weighting = 100.0
        materialAttribute.formDefinitionId = formDefinitionId
        materialAttribute.attributeDisplayGroup = displayGroupId

        val materialConfig = AttributeDefinition.Config()
        materialConfig.setCityworksCostsParentAttribute(true)
        materialConfig.setAddButtonVisible(true)
        materialConfig.setDeleteButtonVisible(true)
        materialConfig.setEditButtonVisible(false)
        materialConfig.setCanViewDetailScreen(false)
        // Child column names shown in the summary row for each material entry.
        materialConfig.setSummaryDisplayFields(
            listOf(
                "material_material",
                "material_date",
                "material_units",
                "material_account",
                "material_cost_asset"
            )
        )

        materialAttribute.setConfig(materialConfig)
        return listOf(materialAttribute)
    }
}
