/*
 * Synchronises Cityworks work order templates into the local configuration tables.
 * fetchWoTemplateBases loads the entities for the given layer names from the API, then their
 * template names, then the full templates by id. It groups those templates per layer and also
 * caches each layer's entity codes in layerNameToCodes. saveWoTemplates turns templates into local
 * template rows, work order types, module assignments, domain values and priority entries, then
 * calls applyMapLayerNames, which reads that cache, so a fetch should precede the save.
 * buildDomainItemTypeMapLayers relies on the templates saved earlier to find each template's local
 * work order type id.
 */
package com.welvavex.unity.cityworks.workorders

import com.fasterxml.jackson.databind.JsonMappingException
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.models.entity.PWEntity
import com.welvavex.cityworks.api.models.workorder.templates.ByIds
import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateBase
import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.work.Sequence
import com.welvavex.util.android.JsonMapper

object WorkOrderTemplatesSync {
    /**
     * Entity codes per layer name from the latest fetchWoTemplateBases call. It is replaced on
     * each fetch and read later by applyMapLayerNames, and it stays empty until the first fetch.
     */
    private val layerNameToCodes:MutableMap<String, List<String>> = mutableMapOf()


    /**
     * Collects the distinct entity codes of all layers in the passed map
     */
    private fun collectEntityCodes(layerToEntityList: Map<String, List<PWEntity>?>): List<String>{
        val entityIds = mutableListOf<String>()
        val entityList = mutableListOf<PWEntity>()

        // A layer whose entity list is null contributes nothing.
        layerToEntityList.values.forEach {
            entityList.addAll(it ?: emptyList())
        }

        entityList.forEach {
            // Entities without a code are skipped.
            it.code?.let { code ->
                entityIds.add(code)
            }
        }

        // distinct keeps first-seen order. For example, layers A:[X,Y] and B:[Y] give [X,Y].
        return entityIds.distinct()
    }


    /**
     * Links each stored entity to the name of the map layer its code belongs to
     */
    private fun applyMapLayerNames() {
        // Every cached entity code across all layers; a code listed under two layers appears
        // twice.
        val allLayers = layerNameToCodes.values.flatten()

        val entities = CWEntity.findByCodes(allLayers)

        layerNameToCodes.forEach {
            val layerName = it.key
            val codes = it.value
            codes.forEach { code->
                entities.find { it.code == code }?.mapLayerName = layerName
            }
        }

        // Writes the entities back with their map layer names set.
        CWEntity.TABLE.insertAll(false, entities)
    }

    /**
     * Builds one DomainItemTypeMapLayer per (map layer id, template) pair whose template has a
     * stored work order type. Each one links that type to the map layer through the
     * "assetToInspect" attribute of the work order form.
     */
    fun buildDomainItemTypeMapLayers(
        layers: List<MapLayer>,
        layerNameToWoTemplateList: Map<String, List<WOTemplateBase>>
    ): MutableList<DomainItemTypeMapLayer> {

        var workOrderTypesToGeoLayerMappings = mutableMapOf<Long, List<WOTemplateBase>>()

        layerNameToWoTemplateList.forEach { (layerName, woTemplates) ->
            var geoLayersBaseOnName = layers.filter {it.layerName == layerName }
            geoLayersBaseOnName.forEach {
                // A layer without an id is keyed as 0. Layers sharing an id keep only the template
                // list assigned last.
                val mapLayerId = it.id ?: 0L
                workOrderTypesToGeoLayerMappings[mapLayerId] = woTemplates
            }
        }

        // Resolved once and shared by every mapping built below.
        val attributeDefinitionId = AttributeDefinition.findByColumnNameAndFormDefinitionId(
            false,
            "assetToInspect",
            CityworksWorkOrderConfig.workOrderFormDefinitionId
        ).id

        val domainItemTypeMapLayers = mutableListOf<DomainItemTypeMapLayer>()
        // Stored templates written by saveWoTemplates map remote template ids to local work order
        // type ids.
        val woTemplates = CWWOTemplateBase.findAllTemplates()

        workOrderTypesToGeoLayerMappings.forEach { (mapLayerId, woTemplateBases) ->
            woTemplateBases.forEach { woTemplateBase ->
                val woTemplateInteger = woTemplateBase.woTemplateId?.toIntOrNull() ?: 0

                val woTemplate = woTemplates?.find { it.woTemplateId == woTemplateInteger }
                val workOrderTypeId = woTemplate?.workOrderTypeId
                // A template with no stored match, or with no type id, produces no mapping; a log
                // entry is written instead.
                if (workOrderTypeId != null) {
                    val domainItemTypeMapLayer = DomainItemTypeMapLayer()
                    domainItemTypeMapLayer.domainItemTypeId = workOrderTypeId
                    domainItemTypeMapLayer.attributeDefinition =
                        attributeDefinitionId
                    // domainItemTypeId is the per-template type, while the compatible type is the
                    // single configured Cityworks work order type.
                    domainItemTypeMapLayer.compatibleDomainItemTypeId =
                        CityworksWorkOrderConfig.workOrderTypeId
                    domainItemTypeMapLayer.compatibleMapLayerId = mapLayerId
                    domainItemTypeMapLayers.add(domainItemTypeMapLayer)
                } else AppLog.logFatal("Unable to convert WoTemplateId into Integer - $woTemplateBase")
            }

        }

        return domainItemTypeMapLayers
    }

    /**
     * Fetches the work order templates that apply to the entities of the given layers,
     * keyed by layer name
     */
    suspend fun fetchWoTemplateBases(cityworksAPI: CityworksAPIService, layerNames:List<String>): Map<String, List<WOTemplateBase>> {
        // A missing response value gives an empty map, so the method then returns an empty result.
        val layerToEntityList =
            cityworksAPI.fetchEntitiesByCodes(layerNames).value ?: emptyMap()

        val entityIds = collectEntityCodes(layerToEntityList)

        // A null response leaves the id list empty, and ByIds is still sent with no ids.
        val woTemplateNames = cityworksAPI.fetchAllWorkOrderTemplateNames(entityIds)?.value

        val woTemplateIds = mutableListOf<String>()

        woTemplateNames?.forEach {
            it.woTemplateId?.let { it -> woTemplateIds.add(it) }
        }

        AppLog.logInfo("WorkOrder Templated Ids")
        AppLog.logInfo("-----")
        AppLog.logInfo("WoTemplateIds - ${woTemplateIds.joinToString(",")}")

        var byIds = ByIds(
            woTemplateIds = woTemplateIds
        )

        val woTemplates = cityworksAPI.fetchWorkOrderTemplatesByIds(byIds)?.value

        // Groups the templates by the entity code they apply to; templates without applyToEntity
        // collect under a null key.
        var woTemplatestToApplyToEntity = HashMap<String?, MutableList<WOTemplateBase>>()

        woTemplates?.forEach {
            if(woTemplatestToApplyToEntity.containsKey(it.applyToEntity)){
                woTemplatestToApplyToEntity[it.applyToEntity]?.add(it)
            }
            else{
                val woTemplates = mutableListOf<WOTemplateBase>()
                woTemplates.add(it)
                woTemplatestToApplyToEntity[it.applyToEntity] = woTemplates
            }
        }


        // Layers with null or empty entity lists are dropped. A layer whose entities all lack
        // codes stays, with an empty code list.
        val layerNameToEntityCodes = layerToEntityList.filter {
            !it.value.isNullOrEmpty()
        }.mapValues { (_, entities) -> entities!!.mapNotNull { it.code } }

        // Clearing first ensures the cache reflects only this fetch.
        layerNameToCodes.clear()
        layerNameToCodes.putAll(layerNameToEntityCodes)

        return mergeEntityListToTemplateBases(layerNameToEntityCodes, woTemplatestToApplyToEntity)
    }

    /**
     * supports the construction of the returned templates from more than one entity code
     * to a common map layer that shares the same name
     */
    private fun mergeEntityListToTemplateBases(layerNameToEntityList:Map<String, List<String>>,
                                               templateBasesMap:HashMap<String?, MutableList<WOTemplateBase>>):Map<String, List<WOTemplateBase>> {

        val mergedMap = mutableMapOf<String, MutableList<WOTemplateBase>>()

        // A layer's templates are concatenated in the order of its codes. For example, codes
        // [WMAIN, WSERV] with WMAIN:[T1,T2] and WSERV:[T3] give [T1,T2,T3]. Codes without
        // templates add nothing, and a code repeated in the layer repeats its templates.
        layerNameToEntityList.forEach { (layerName, entityList) ->
            val templates = mutableListOf<WOTemplateBase>()
            entityList.forEach { entity ->
                templates.addAll(templateBasesMap[entity] ?: listOf())
            }
            mergedMap[layerName] = templates
        }

        return mergedMap
    }

    /**
     * Converts fetched templates into stored rows and related configuration, writes all of them,
     * applies map layer names and finally clears the form caches. The JsonMappingException can
     * come from reading the stored priority JSON.
     */
    @Throws(JsonMappingException::class)
    fun saveWoTemplates(woTemplateBases:List<WOTemplateBase>, systemUserId:Long){
        val cwwoTemplateBases = CWWOTemplateBase.findAllTemplates()
        // Maps stored template id to its work order type id, so a re-saved template keeps its
        // existing type.
        val workOrderTypeMap = cwwoTemplateBases?.associate { it.woTemplateId to it.workOrderTypeId }
        val listCwwoTemplateBase = mutableListOf<CWWOTemplateBase>()
        val workOrderTypeDatas = mutableListOf<WorkOrderTypeData>()

        // Templates whose id is null or not numeric are skipped entirely.
        woTemplateBases.forEach { baseTemplate ->
            baseTemplate.woTemplateId?.toIntOrNull()?.let { woTemplateId ->

                val newTypeId = workOrderTypeMap?.get(woTemplateId) ?: Sequence.getNextVal()

                var extraTemplate = CWWOTemplateBase()

                extraTemplate.applyToEntity = baseTemplate.applyToEntity
                extraTemplate.description = baseTemplate.description
                extraTemplate.woTemplateId = woTemplateId
                extraTemplate.workOrderTypeId = newTypeId
                extraTemplate.woCustomFieldCatId = baseTemplate.woCustFieldCatId
                extraTemplate.woComments = baseTemplate.comments
                extraTemplate.instructions = baseTemplate.instructions
                extraTemplate.priority = baseTemplate.priority
                extraTemplate.submitToEmployeeSid = baseTemplate.submitToEmployeeSid
                extraTemplate.supervisorEmployeeSid = baseTemplate.supervisorEmployeeSid

                // Fallback label, such as "43 (WMAIN)". Only the work order type uses it; the
                // template row and the domain values built from it keep the raw description.
                val description = if (baseTemplate.description.isNullOrEmpty()) {
                    baseTemplate.woTemplateId + " (" + baseTemplate.applyToEntity + ")"
                } else {
                    baseTemplate.description
                }

                var workOrderTypeData =
                    WorkOrderTypeData(
                        newTypeId,
                        description,
                        -1,
                        -1,
                        null,
                        CityworksWorkOrderConfig.workOrderFormDefinitionId,
                        CityworksWorkOrderConfig.workOrderClassificationId,
                        baseTemplate.applyToEntity)

                workOrderTypeDatas.add(workOrderTypeData)

                listCwwoTemplateBase.add(extraTemplate)
            }
        }

        // assign the work order types to the Cityworks module
        val moduleWorkOrderTypes = mutableListOf<ModuleWorkOrderTypeData>()
        // Falls back to -1 when no Cityworks module is configured, and the assignments are still
        // built with that id.
        val moduleId = CityworksConfig.getCityworksModule()?.id ?: -1
        for(workOrderType in workOrderTypeDatas){
            val moduleWorkOrderTypeData = ModuleWorkOrderTypeData(moduleId, workOrderType.id, systemUserId, true)
            moduleWorkOrderTypes.add(moduleWorkOrderTypeData)
        }

        // Template ids become "city_works_workorder_template" domain values and type ids become
        // "work_order_type" domain values, both labelled with the template description.
        val listOfWoTemplateDomainValues = listCwwoTemplateBase.mapNotNull { cwwoTemplateBase ->
            val woTemplateId = cwwoTemplateBase.woTemplateId
            if (woTemplateId != null) {
                woTemplateId.let {
                    DomainValue("city_works_workorder_template", it, cwwoTemplateBase.description)
                }
            } else null
        }

        val listOfWorkorderTypeDomainValues = listCwwoTemplateBase.mapNotNull { cwwoTemplateBase ->
            val workorderTypeId = cwwoTemplateBase.workOrderTypeId
            if (workorderTypeId != null) {
                workorderTypeId.let {
                    DomainValue("work_order_type", it, cwwoTemplateBase.description)
                }
            } else null
        }

        val allDomainValues = listOfWoTemplateDomainValues + listOfWorkorderTypeDomainValues

        // Attribute definitions of the work order form, keyed by column name. If none is named
        // "priority", the whole priority step is skipped.
        val attributeDefinitions = AttributeDefinition.findMapByFormDefinitionId(
            false,
            CityworksWorkOrderConfig.workOrderFormDefinitionId)?.values?.associateBy { it.columnName }
        val priorityAttribute = attributeDefinitions?.get("priority")
        if (priorityAttribute != null) {

            // Check if there are already priorities saved
            val priorityList = priorityAttribute.parseValueRegex?.let {
                JsonMapper.getMapper().readValue(it, HashMap::class.java)
            } as? MutableMap<String, Int> ?: mutableMapOf()

            // Add or update the priority of each work order type
            for (locationTemplate in listCwwoTemplateBase) {
                // For example, type 1005 with priority "2" stores "1005" → 2.
                val workOrderTypeId = locationTemplate.workOrderTypeId?.toString()
                val priority = locationTemplate.priority

                if (!priority.isNullOrEmpty() && !workOrderTypeId.isNullOrBlank()) {
                    // A priority that is not a numeric string is skipped.
                    priority.toIntOrNull()?.let { priorityList[workOrderTypeId] = it }
                }
            }

            // Writes the merged JSON back and updates that single attribute row by id.
            priorityAttribute.parseValueRegex = JsonMapper.getMapper().writeValueAsString(priorityList)
            AttributeDefinition.TABLE.updateOne(
                false,
                "id = ?",
                arrayOf(priorityAttribute.id.toString()),
                AttributeDefinition.TABLE.toContentValues(priorityAttribute),
            )
        }

        // All rows are built before any insert, so a JSON mapping failure above leaves these
        // tables unwritten.
        CWWOTemplateBase.TABLE.insertAll(false, listCwwoTemplateBase)
        WorkOrderTypeTable.instance.insertAll(false, workOrderTypeDatas)
        ModuleWorkOrderTypeTable.instance.insertAll(false, moduleWorkOrderTypes)
        DomainValueTable.instance.insertAll(false, allDomainValues)

        // Uses the codes cached by the most recent fetchWoTemplateBases call.
        applyMapLayerNames()

        // resets the cached attribute definitions and domain values
        FormDefinitionStore.attributesByFormDefinition.clear()
        FormDefinitionStore.domainValuesByName.clear()
    }
}
