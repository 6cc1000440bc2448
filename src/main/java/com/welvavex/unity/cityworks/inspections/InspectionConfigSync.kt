/*
 * Rebuilds the form configuration of each inspection template and then writes it in batches. For
 * each template, the template's workOrderTypeId is used as the form definition id. Display groups
 * and attribute definitions are either built fresh or, when the stored form already has every
 * required column, left as they are, with only their cost relationships rebuilt. Stale stored
 * attributes are then pruned, and the universal custom fields for the INSPECTION table are added
 * as their own display groups. Groups, attribute definitions and relationships are collected
 * across all templates and only inserted after the loop, but pruning deletes rows while the loop
 * is still running.
 */
package com.welvavex.unity.cityworks.inspections

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.CustomFieldMapper
import com.welvavex.unity.cityworks.costs.CostsConfig
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.AttributeDisplayGroupData
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable
import com.welvavex.unity.db.config.sql.RelationshipTable
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.StringIds
import com.welvavex.unity.util.getString

/**
 * Synchronizes the inspection form configuration.
 */
object InspectionConfigSync {

    /**
     * Deletes the stored attributes of one form that are neither "ob_" columns nor listed in
     * InspectionDomainItems.allAttributeNames. When the lookup returns null, attrsToDelete stays
     * null and that null is what gets passed to the store.
     */
    private fun pruneFormAttributes(formDefinitionId: Long) {
        var attrsToDelete: MutableList<Long>? = null
        val existingList = AttributeDefinition.findMapByFormDefinitionId(false, formDefinitionId)
        // Keyed by column name, so if two stored attributes share a column, only the last one in
        // the map's order is checked and can be deleted.
        val map = existingList?.values?.associateBy { it.columnName }
        val inspectionAttrNames = InspectionDomainItems.allAttributeNames
        // Attributes whose column neither starts with "ob_" nor is an inspection column get deleted:
        if (map != null) {
            val ids: MutableList<Long> = ArrayList()
            for ((columnName, newAtt) in map) {
                if (!columnName.startsWith("ob_")) {
                    if (!inspectionAttrNames.contains(columnName)) {
                        val id = newAtt.id
                        if (id != null) {
                            ids.add(id)
                        }
                    }
                }
            }
            attrsToDelete = ids
        }
        FormDefinitionStore.deleteAttributesForFormDefinition(false, attrsToDelete, formDefinitionId)
    }

    /**
     * Returns true when every required inspection column name appears among the form's stored
     * column names. Extra stored columns do not matter, so a form with columns {status, priority,
     * x} passes when the required names are {status, priority}.
     */
    private fun hasAllRequiredColumns(formDefinitionId: Long): Boolean {
        val existingList = FormDefinitionStore.findAttributeDefinitions(formDefinitionId)
        val newList = InspectionDomainItems.allAttributeNames
        val existingListColNames = existingList.map { it.columnName }
        return existingListColNames.containsAll(newList)
    }

    /**
     * Creates the display groups, attribute definitions and relationships for each inspection
     * template, including the universal custom fields of the inspection table, and stores them.
     *
     * @param templateBases the inspection templates
     */
    @Throws(JsonProcessingException::class)
    fun applyTemplateConfigs(templateBases: List<CWInspectionTemplate>,
                             crewEmployees: Map<Int, List<EmployeeBase>>,
                             crewEquipments: Map<Int, List<EquipmentBase>>,
                             isSync: Boolean,
                             universalCustomFieldList : List<CWFieldBase>) {
        val displayGroups: MutableList<AttributeDisplayGroupData> = ArrayList()
        val attributeDefinitions: MutableList<AttributeDefinition> = ArrayList()
        val configRelationships: MutableList<RelationshipData> = ArrayList()
        for (inspectionTemplate in templateBases) {
            // This id also serves as the form definition id for the column check, the attribute
            // lookup, the pruning and the custom-field mapping below.
            val workOrderTypeId = inspectionTemplate.workOrderTypeId
            // Create the attributes for the inspection domain item:
            if (!hasAllRequiredColumns(workOrderTypeId)) {
                val attributes = InspectionAttributeDefinitions.buildAttributeDefinitions(workOrderTypeId,
                                                                                          inspectionTemplate.priority)
                for ((displayGroup, attrDefs) in attributes) {
                    // Cost relationships and cost locking apply only to the group whose
                    // description equals the localized costs-group label, so a change to that
                    // string changes which group is treated as costs.
                    if (displayGroup.description == getString(StringIds.costsGroup)) {
                        val relationships = CommonConfigSync.buildCostRelationships(attrDefs, crewEmployees, crewEquipments)
                        configRelationships.addAll(relationships)
                        if (isSync) {
                            CostsConfig.lockCostAttributes(attrDefs)
                        }
                    }
                    displayGroups.add(displayGroup)
                    attributeDefinitions.addAll(attrDefs)
                }
            } else {
                // The form is already complete, so no groups or definitions are collected for it;
                // only cost relationships are rebuilt, from the stored attributes.
                val attributes = FormDefinitionStore.getAttributeDefinitions(workOrderTypeId)
                val relationships = CommonConfigSync.buildCostRelationships(attributes.toList(), crewEmployees, crewEquipments)
                configRelationships.addAll(relationships)
            }
            // Runs after the build step but before the batch insert at the end. It therefore sees
            // only rows stored earlier, never the definitions collected in this call.
            pruneFormAttributes(workOrderTypeId)
            val inspectionFields : ArrayList<CWFieldBase> = ArrayList()
            // Process UFC configs
            for (field in universalCustomFieldList) {
                if (field.tableName == "INSPECTION") {
                    inspectionFields.add(field)
                }
            }
            val newAttrs = CustomFieldMapper.createFieldsByGroup(inspectionFields,
                workOrderTypeId, InspectionAttributeDefinitions.InspectionDisplayGroupSortOrder.UniversalCustomField.position)

            for ((key, value) in newAttrs) {
                displayGroups.add(key)
                attributeDefinitions.addAll(value)
            }
        }
        // The whole collected relationship list goes through CostsConfig.removeRelationships
        // before the same list is inserted below.
        CostsConfig.removeRelationships(configRelationships)

        // Insert the collected display groups, attributes and relationships:
        AttributeDisplayGroupTable.instance.insertAll(false, displayGroups)
        // Display groups go in before the attribute definitions that reference their ids, and
        // relationships go in last.
        AttributeDefinition.TABLE.insertAll(false, attributeDefinitions)
        RelationshipTable.instance.insertAll(false, configRelationships)
    }
}
