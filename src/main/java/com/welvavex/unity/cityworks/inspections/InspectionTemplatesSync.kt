/*
 * Downloads inspection templates through CityworksApi and turns them into local work order types,
 * form definitions, domain values, module links and map-layer link records. fetchTemplates
 * resolves layer names to entities, entities to templates, and groups the templates by layer;
 * buildDomainItemTypeLayers turns that grouping into layer link records. syncInspectionTemplates
 * must call saveInspectionTemplates first, because the config step and the QA download read the
 * saved CWInspectionTemplate rows back through findAllTemplates. The stored map from template ID
 * to work order type ID is the key that ties the forms, domain values and QA data together.
 */
package com.welvavex.unity.cityworks.inspections

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.InspTempEntityBase
import com.welvavex.cityworks.api.models.InspTemplateBase
import com.welvavex.cityworks.api.models.QASequenceModel
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.cityworks.api.models.entity.PWEntity
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.config.sql.FormDefinitionTable
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.getString
import formdefaults.FormLayoutDefaults
import formdefaults.FormRulesDefaults
import formdefaults.FormStyleDefaults
import templateqa.TemplateQaSync

/**
 * Holds no state of its own; everything it produces goes to database tables, and it clears the
 * FormDefinitionStore caches after writing.
 */
object InspectionTemplatesSync {

    /**
     * Collects the distinct list of entity codes from a layer-to-entity map.
     */
    private fun collectEntityCodes(layerToEntityList: Map<String, List<PWEntity>>): List<String> =
        layerToEntityList.entries
            .flatMap { it.value.orEmpty() }
            .mapNotNull { it.code }
            .distinct()

    /**
     * Maps each entity code to the list of inspection template IDs assigned to it.
     */
    private fun mapEntityToTemplateIds(
        entityList: List<String>,
        entityTemplateIdList: List<InspTempEntityBase>
    ): Map<String, List<Int>> =
        entityList.associateWith { entityCode ->
            entityTemplateIdList
                .filter { it.applyToEntity == entityCode }
                .mapNotNull { it.inspTemplateId }
        }

    /**
     * Maps each entity code to its list of [InspTemplateBase] objects, resolving IDs
     * against the provided template lookup map.
     */
    private fun mapEntityToTemplates(
        entityToTemplateIdList: Map<String, List<Int>>,
        templateIdToTemplate: Map<Int, InspTemplateBase>
    ): Map<String, List<InspTemplateBase>> =
        entityToTemplateIdList.map { (code, templateIds) ->
            code to templateIds.map { templateIdToTemplate[it]!! }
        }.toMap()

    /**
     * Maps each layer name to the deduplicated list of inspection templates applicable to
     * the entities in that layer.
     */
    private fun mapLayerToTemplates(
        layerToEntityList: Map<String, List<PWEntity>>,
        entityToTemplateList: Map<String, List<InspTemplateBase>>
    ): Map<String, List<InspTemplateBase>> =
        layerToEntityList.map { (layerName, entityList) ->
            layerName to entityList
                .orEmpty()
                .flatMap { entityToTemplateList[it.code].orEmpty() }
                .toSet()
                .toList()
        }.toMap()

    /**
     * Fetches QA sequence data for the given [inspectionTemplates] (excluding Branch models)
     * and applies it.
     */
    private suspend fun fetchAndPersistTemplateQA(
        cityworksAPI: CityworksApi,
        inspectionTemplates: List<CWInspectionTemplate>
    ) {
        AppLog.logInfo("Inspection Templates QA")
        AppLog.logInfo("-----")

        // Templates using the Branch QA model are not requested, but they stay in
        // templateToWorkOrderTypeMapping below.
        val inspTemplatesToDownload = inspectionTemplates
            .filter { it.qaModel != QASequenceModel.Branch.ordinal }
            .map { it.inspTemplateId }

        AppLog.logInfo("Inspection Templates to Download - $inspTemplatesToDownload")

        // The result can be null, so it is logged only when present and passed on as an empty list
        // otherwise.
        val inspTemplateQAs = cityworksAPI.fetchInspectionTemplateQuestions(inspTemplatesToDownload).value

        inspTemplateQAs?.forEach {
            AppLog.logInfo("${it.inspTemplateId}, #Questions: ${it.questions?.size}")
        }

        val templateToWorkOrderTypeMapping = inspectionTemplates.associate {
            Pair(it.inspTemplateId, it.workOrderTypeId)
        }
        // Apply runs before prune, and both get the same fetched list and the same
        // template-to-work-order-type mapping.
        TemplateQaSync.applyQaTemplates(inspTemplateQAs.orEmpty(), templateToWorkOrderTypeMapping)
        TemplateQaSync.pruneQaTemplates(inspTemplateQAs.orEmpty(), templateToWorkOrderTypeMapping)

        AppLog.logInfo("")
    }

    /**
     * Builds [DomainItemTypeMapLayer] entries that link each inspection template
     * to the map layer that can trigger it.
     */
    fun buildDomainItemTypeLayers(
        layers: List<MapLayer>,
        layerNameToInspectionTemplates: Map<String, List<InspTemplateBase>>
    ): List<DomainItemTypeMapLayer> {
        // If two layers share a name, associateBy keeps the last one.
        val layerDatabaseNameToMapObjectId = layers.associateBy { it.layerName }

        // A layer name with no matching MapLayer gets ID 0L, so several unmatched names collapse
        // onto key 0 and toMap keeps only the last of their lists.
        val layerIdToInspTemplates = layerNameToInspectionTemplates
            .map { (databaseName, inspTemplateList) ->
                val layerId = layerDatabaseNameToMapObjectId[databaseName]?.id ?: 0L
                layerId to inspTemplateList
            }.toMap()

        val dilList = mutableListOf<DomainItemTypeMapLayer>()

        //create a DomainItemTypeLayer (DIL) record for every inspection template to every layer it applies to.
        var domainItemTypeLayer: DomainItemTypeMapLayer

        // This reads stored templates, so saveInspectionTemplates must already have run for them;
        // a template that is not stored gets a null work order type and falls back to -1.
        val inspTemplateToWorkOrderTypeMapping = CWInspectionTemplate.findAllTemplates().associate {
            Pair(it.inspTemplateId, it.workOrderTypeId)
        }

        layerIdToInspTemplates.forEach {
            it.value.forEach { inspectionTemplate ->
                val workOrderTypeId = inspTemplateToWorkOrderTypeMapping[inspectionTemplate.inspTemplateId]

                // saveInspectionTemplates gives each form definition the same ID as its work order
                // type, so this finds the "assetToInspect" attribute on that template's form.
                val attributeId = AttributeDefinition
                    .findByColumnNameAndFormDefinitionId(
                        false,
                        "assetToInspect",
                        workOrderTypeId ?: -1L
                    )
                    .id

                // One record is made per template per layer; for example, a layer with templates 5
                // and 7 yields two records that share that layer's ID.
                domainItemTypeLayer = DomainItemTypeMapLayer()

                domainItemTypeLayer.domainItemTypeId = workOrderTypeId ?: -1L
                domainItemTypeLayer.attributeDefinition = attributeId
                // Every record points at the same child work order type from
                // InspectionDomainSeeder.
                domainItemTypeLayer.compatibleDomainItemTypeId = InspectionDomainSeeder.childWorkOrderTypeId
                // The key is the resolved layer ID, which is 0 for layer names that had no match.
                domainItemTypeLayer.compatibleMapLayerId = it.key

                dilList.add(domainItemTypeLayer)
            }
        }

        return dilList
    }

    /**
     * Fetches inspection templates for the given [layerNames] and returns them grouped by
     * layer name.
     */
    suspend fun fetchTemplates(
        cityworksAPI: CityworksApi,
        layerNames: List<String>
    ): Map<String, List<InspTemplateBase>> {
        // If the fetch returns null, this becomes an empty map and every later step yields empty
        // results.
        val layerToEntityList = cityworksAPI
            .fetchEntitiesByCodes(layerNames)
            .value
            .orEmpty()
        // Codes are flattened across all layers, with null and duplicate codes dropped; for
        // example, A:[HYD,VLV] and B:[VLV] give [HYD,VLV].
        val entityList = collectEntityCodes(layerToEntityList)

        val inspectionTemplates = cityworksAPI
            .fetchInspectionTemplatesByEntityType(entityList)
            .value
            .orEmpty()

        // A null template ID becomes 0 in both the ID list and the lookup map, so several null-ID
        // templates share one map entry.
        val templateIds = ArrayList<Int>()
        inspectionTemplates.forEach { base ->
            templateIds.add(base.inspTemplateId ?: 0)
        }
        val templateIdToTemplate = inspectionTemplates.associateBy { base ->
            base.inspTemplateId ?: 0
        }

        // Returns assignments that link each template ID to an entity code through applyToEntity.
        val entityTemplateIdList = cityworksAPI
            .fetchInspectionTemplateEntities(templateIds)
            .value
            .orEmpty()

        // Entity codes with no assignment map to an empty list.
        val entityToTemplateIdList = mapEntityToTemplateIds(entityList, entityTemplateIdList)
        // Every template ID in an assignment must be among the fetched templates, because
        // mapEntityToTemplates uses !! and throws otherwise.
        val entityToTemplates = mapEntityToTemplates(entityToTemplateIdList, templateIdToTemplate)
        // Each layer's templates are gathered from all of its entities and passed through a set,
        // so a template shared by two entities appears once.
        return mapLayerToTemplates(layerToEntityList, entityToTemplates)
    }

    /**
     * Full sync pipeline for inspection templates: saves them locally, applies their
     * configuration, and downloads their QA sequences.
     */
    @Throws(JsonProcessingException::class)
    suspend fun syncInspectionTemplates(
        userId: Long,
        templateList: List<InspTemplateBase>,
        universalCustomFieldList: List<CWFieldBase>,
        crewEmployees: Map<Int, List<EmployeeBase>>,
        crewEquipments: Map<Int, List<EquipmentBase>>,
        isEmptyAccountDomains: Boolean,
        cityworksAPI: CityworksApi
    ) {
        //save all inspection templates to the database with the needed config
        saveInspectionTemplates(templateList, userId)

        //ensure all inspection templates have their config saved locally
        val inspectionTemplates = CWInspectionTemplate.findAllTemplates()
        // Config is applied to every stored template, not only to the templates in templateList.
        InspectionConfigSync.applyTemplateConfigs(
            inspectionTemplates,
            crewEmployees,
            crewEquipments,
            isEmptyAccountDomains,
            universalCustomFieldList
        )

        //ensure all inspection templates have their questionnaire saved locally
        fetchAndPersistTemplateQA(cityworksAPI, inspectionTemplates)
    }

    /**
     * Persists [inspectionTemplates] as [CWInspectionTemplate], [WorkOrderTypeData],
     * [FormDefinitionData], [DomainValue], and [ModuleWorkOrderTypeData] records.
     */
    fun saveInspectionTemplates(
        inspectionTemplates: List<InspTemplateBase>,
        userId: Long
    ) {
        val inspectionTemplatesList = mutableListOf<CWInspectionTemplate>()
        val workOrderTypeList = mutableListOf<WorkOrderTypeData>()
        val formDefinitionList = mutableListOf<FormDefinitionData>()

        // The mapping is read before any insert so that templates stored earlier keep their work
        // order type IDs.
        val inspTemplateToWorkOrderTypeMapping = CWInspectionTemplate.findAllTemplates().associate {
            Pair(it.inspTemplateId, it.workOrderTypeId)
        }

        for (inspectionTemplate in inspectionTemplates) {
            // Templates with a null ID are skipped entirely, so they get no work order type, form
            // or domain value.
            inspectionTemplate.inspTemplateId?.let {
                // Reusing the stored work order type ID keeps IDs stable across re-syncs, so forms
                // and domain values built on earlier runs still line up. Only templates not seen
                // before draw a new ID from Sequence.getNextVal().
                val workOrderTypeId = inspTemplateToWorkOrderTypeMapping[it] ?: Sequence.getNextVal()

                val cwTemplate = CWInspectionTemplate()
                cwTemplate.description = inspectionTemplate.description
                cwTemplate.inspTemplateName = inspectionTemplate.inspTemplateName
                cwTemplate.inspTemplateId = it
                cwTemplate.workOrderTypeId = workOrderTypeId
                // A null qaModel is stored as 1.
                cwTemplate.qaModel = inspectionTemplate.qaModel?.ordinal ?: 1
                cwTemplate.priority = inspectionTemplate.priority
                cwTemplate.submitToName = inspectionTemplate.submitToName
                cwTemplate.submitToEmployeeSid = inspectionTemplate.submitToEmployeeSid
                cwTemplate.isActive = inspectionTemplate.isActive

                // The work order type ID fills both the ID field and the sixth argument, and the
                // record is tied to the inspection classification.
                val wot = WorkOrderTypeData(
                    workOrderTypeId,
                    inspectionTemplate.description,
                    -1,
                    -1,
                    null,
                    workOrderTypeId,
                    InspectionDomainSeeder.inspectionClassificationId,
                    null
                )

                // The form definition ID equals the work order type ID, which
                // buildDomainItemTypeLayers relies on when it looks up attributes.
                val fd = FormDefinitionData(
                    workOrderTypeId,
                    inspectionTemplate.description,
                    InspectionDomainSeeder.inspectionLayerId,
                    null,
                    null,
                    false,
                    null,
                    StringResources.INSPECTION_FORM_LABEL.getString(),
                    false,
                    "city_works_inspection_template",
                    null,
                    FormLayoutDefaults.getDefault(),
                    FormStyleDefaults.getDefault(),
                    FormRulesDefaults.getDefault(),
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    0
                )

                inspectionTemplatesList.add(cwTemplate)
                formDefinitionList.add(fd)
                workOrderTypeList.add(wot)
            }
        }

        // Rows are written in this order: work order types, form definitions, then templates.
        WorkOrderTypeTable.instance.insertAll(false, workOrderTypeList)
        FormDefinitionTable.instance.insertAll(false, formDefinitionList)
        CWInspectionTemplate.TABLE.insertAll(false, inspectionTemplatesList)

        // This list is keyed by inspection template ID, while the next is keyed by work order type
        // ID; both use the template description as the label.
        val inspDomainValues = inspectionTemplatesList.map {
            DomainValue(
                "city_works_inspection_template",
                it.inspTemplateId,
                it.description
            )
        }
        val workOrderDomainValues = inspectionTemplatesList.map {
            DomainValue(
                "work_order_type",
                it.workOrderTypeId,
                it.description
            )
        }
        DomainValueTable.instance.insertAll(false, workOrderDomainValues + inspDomainValues)

        val moduleIds = InspectionDomainSeeder.moduleIds

        val moduleWorkOrderTypeList = mutableListOf<ModuleWorkOrderTypeData>()
        // One row is made per module per work order type, so 3 modules and 4 templates give 12
        // rows, all enabled for userId.
        moduleIds.forEach { moduleId ->
            val moduleRows = workOrderTypeList.map {
                ModuleWorkOrderTypeData(
                    moduleId,
                    it.id,
                    userId,
                    true
                )
            }
            moduleWorkOrderTypeList.addAll(moduleRows)
        }

        ModuleWorkOrderTypeTable.instance.insertAll(false, moduleWorkOrderTypeList)
        // The caches are cleared after the new forms and domain values are written, so later reads
        // do not use entries from before this sync.
        FormDefinitionStore.domainValuesByName.clear()
        FormDefinitionStore.attributesByFormDefinition.clear()
    }
}
