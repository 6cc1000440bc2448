/*
 * Builds and stores the cost-related form data for Cityworks work. Child assets become choices on
 * inspection forms, crew hours are scaled, and account fields are locked. Crews with their
 * employees, equipment and materials are downloaded from the Cityworks API and turned into domain
 * values. The suspend download functions gather the inputs that refreshDomainValues then writes to
 * the domain value table. removeRelationships clears relationship rows ahead of new ones.
 */
package com.welvavex.unity.cityworks.costs

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.json.CostAssetJson
import com.welvavex.cityworks.api.models.crew.CrewBase
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.common.db.DbUtils
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.costs.domainvalues.AccountDomainValues
import com.welvavex.unity.cityworks.costs.domainvalues.CrewDomainValues
import com.welvavex.unity.cityworks.costs.domainvalues.EmployeeDomainValues
import com.welvavex.unity.cityworks.costs.domainvalues.EquipmentDomainValues
import com.welvavex.unity.cityworks.costs.domainvalues.LaborRateDomainValues
import com.welvavex.unity.cityworks.costs.domainvalues.MaterialDomainValues
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.config.sql.RelationshipTable
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.CustomFieldValueInfo
import com.welvavex.unity.model.common.ChildAttributeData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import kotlinx.serialization.json.Json
import java.io.Serializable
import java.util.HashMap

object CostsConfig {

    /**
     * Missing entityUid or entityType values become empty strings. The pair is serialized as
     * CostAssetJson for the stored value, and the display name puts the uid first; for example,
     * uid 42 and type VALVE give "#42 VALVE".
     */
    private fun toDomainValue(assetDomainItem: DomainItem): DomainValue {
        val entityUid = assetDomainItem.getValue("entityUid")?.toString() ?: ""
        val entityType = assetDomainItem.getValue("entityType")?.toString() ?: ""
        val value = Json.encodeToString(CostAssetJson.serializer(), CostAssetJson(entityType, entityUid))
        val name = "#$entityUid $entityType"
        return DomainValue("domain_item_child_assets", value, name)
    }

    @JvmStatic
    fun attachCustomFieldValues(featureDetail: FeatureDetail, attributeDefinition: AttributeDefinition) {
        // For any other kind of feature detail, the attribute definition's existing
        // customFieldValueInfos are left untouched.
        if (featureDetail !is DomainItemDetail)
            return

        // Only Cityworks activities offer their linked assets as choices
        if (FormDefinitionStore.getDomainItemSource(featureDetail.workOrderTypeId) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
            // If the form has no assetToInspect attribute, -1 is used as the attribute definition
            // id for both child lookups.
            val inspectAttributes = FormDefinitionStore.getAttributeMapByFormDefinition(attributeDefinition.formDefinitionId)
            val assetToInspectAd = inspectAttributes?.get("assetToInspect") as? AttributeDefinition
            val attDefId = assetToInspectAd?.id ?: -1L
            val childAssetsInspect = DomainItem.findChildrenByAttribute(
                    featureDetail.id,
                    attDefId
            )
            // assets linked to the temporary work order
            val childAssetsParent = DomainItem.findChildrenByAttribute(
                    Long.MIN_VALUE + 120,
                    attDefId
            )
            // Assets of the activity come first and those of the temporary work order second, so a
            // later entry with the same id replaces the earlier one in the map.
            val childAssets = childAssetsInspect + childAssetsParent
            val customFieldValueInfos = HashMap<Serializable, CustomFieldValueInfo>()
            childAssets
                    .map { toDomainValue(it) }
                    .forEach { codedDomainValue ->
                        customFieldValueInfos[codedDomainValue.id] = CustomFieldValueInfo(codedDomainValue)
                    }
            // The whole map is replaced, so an activity with no linked assets ends up with an
            // empty set of choices.
            attributeDefinition.customFieldValueInfos = customFieldValueInfos
        }
    }

    /**
     * Only labor_hours and equipment_hours are changed; other keys containing _hours are skipped.
     * For example, 6.0 labor hours with cofactor 3 become 2.0. A value that is not a Double is set
     * to null. A cofactor of 0 gives infinity, because the division is on Doubles.
     */
    @JvmStatic
    fun scaleHours(expandedChildAttributeData: ChildAttributeData, cofactor: Int) {
        // divide the labor and equipment hours by the cofactor
        expandedChildAttributeData.values
                .filterKeys { it.contains("_hours") }
                .forEach {
                    // filterKeys returns a separate map, so writing back into values does not
                    // change the map being iterated.
                    when (it.key) {
                        "labor_hours", "equipment_hours" ->
                            expandedChildAttributeData.values[it.key] = (it.value as? Double)?.div(cofactor)
                    }
                }
    }

    // account attributes are read-only
    fun lockCostAttributes(costAttributes: List<AttributeDefinition>) {
        // Only attributes whose reference table is cw_account are changed, and they are blocked in
        // both normal and edit mode.
        costAttributes
                .filter { it.referenceDataTable == "cw_account" }
                .forEach {
                    it.isEditable = false
                    it.isEditableInEditMode = false
                }
    }

    suspend fun downloadAccountDomainValues(cityworksAPI: CityworksApi) =
            AccountDomainValues.fetchDomainValues(cityworksAPI)

    /**
     * Null crew ids are dropped before the request, and a null response counts as no crews. Each
     * crew then needs one employee request, made one after another. Employees are sorted by full
     * name, and crews left with no employees are removed from the result.
     */
    suspend fun downloadCrewEmployees(cityworksAPI: CityworksApi, crews: List<CrewBase>): Map<Int, List<EmployeeBase>> {
        val crewEmployeeIds = cityworksAPI.fetchCrewEmployeeIds(crews.mapNotNull { it.crewId }).value ?: mapOf()
        return crewEmployeeIds
                .mapValues { (cityworksAPI.fetchEmployees(it.value).value ?: emptyList()).sortedBy { employee -> employee.fullName } }
                .filterValues { it.isNotEmpty() }
    }

    /**
     * Works like downloadCrewEmployees, but sorts equipment by description.
     */
    suspend fun downloadCrewEquipments(cityworksAPI: CityworksApi, crews: List<CrewBase>): Map<Int, List<EquipmentBase>> {
        val crewEquipmentIds = cityworksAPI.fetchCrewEquipmentIds(crews.mapNotNull { it.crewId }).value ?: mapOf()
        return crewEquipmentIds
                .mapValues { (cityworksAPI.fetchEquipment(it.value).value ?: emptyList()).sortedBy { equipment -> equipment.description } }
                .filterValues { it.isNotEmpty() }
    }

    /**
     * Works like downloadCrewEmployees, but sorts materials by description.
     */
    suspend fun downloadCrewMaterials(cityworksAPI: CityworksApi, crews: List<CrewBase>): Map<Int, List<MaterialBase>> {
        val crewMaterialIds = cityworksAPI.fetchCrewMaterialIds(crews.mapNotNull { it.crewId }).value ?: mapOf()
        return crewMaterialIds
                .mapValues { (cityworksAPI.fetchMaterials(it.value).value ?: emptyList()).sortedBy { material -> material.description } }
                .filterValues { it.isNotEmpty() }
    }

    /**
     * A null result from either call gives an empty list, so a failed id lookup yields no crews.
     */
    suspend fun downloadCrews(cityworksAPI: CityworksApi, employeeSid: Int): List<CrewBase> {
        val crewIds = cityworksAPI.fetchEmployeeIds(employeeSid, 0).value ?: emptyList()
        return cityworksAPI.fetchCrews(crewIds).value ?: emptyList()
    }

    fun refreshDomainValues(crews: List<CrewBase>,
                            crewEmployees: Map<Int, List<EmployeeBase>>,
                            crewEquipments: Map<Int, List<EquipmentBase>>,
                            crewMaterials: Map<Int, List<MaterialBase>>,
                            accountDomainValues: List<DomainValue>) {
        // Each crew list keeps only the crews that have an entry in the matching map; the maps
        // from the download functions already exclude crews with empty lists.
        val employeeCrews = crews.filter { crew -> crewEmployees.containsKey(crew.crewId) }
        val equipmentCrews = crews.filter { crew -> crewEquipments.containsKey(crew.crewId) }
        val materialCrews = crews.filter { crew -> crewMaterials.containsKey(crew.crewId) }

        val domainValues =
                CrewDomainValues.toDomainValues(employeeCrews, equipmentCrews, materialCrews) +
                        EmployeeDomainValues.toDomainValues(crewEmployees) +
                        EquipmentDomainValues.toDomainValues(crewEquipments) +
                        MaterialDomainValues.toDomainValues(crewMaterials) +
                        LaborRateDomainValues.laborRates +
                        accountDomainValues

        // Existing values are deleted by domain name before the insert, so a refresh replaces
        // earlier values instead of adding duplicates. Values with no domain name are not used to
        // choose what to delete.
        CityworksConfig.deleteDomainValuesByName(domainValues.mapNotNull { it.domainName }.distinct().toTypedArray())
        DomainValueTable.instance.insertAll(false, domainValues)
    }

    fun removeRelationships(newRelationships: List<RelationshipData>) {
        // Every row whose parent attribute definition id appears in the new relationships is
        // deleted, with one placeholder for each distinct id.
        val parentIds = newRelationships.map { it.parentAttributeDefinitionId.toString() }.distinct()
        val clause = "parent_attributedefinition_id IN (${DbUtils.buildPlaceholders(parentIds.size)})"
        val args = DbUtils.toStringArray(parentIds)
        RelationshipTable.instance.deleteRows(false, clause, args)
    }
}
