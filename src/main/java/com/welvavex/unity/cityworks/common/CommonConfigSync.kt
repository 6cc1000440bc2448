/*
 * Pulls configuration from a Cityworks server through CityworksApi and turns it into local rows:
 * modules, entity types and inspection template links, status and priority domain values with
 * priority categories, employee pick-lists, code-type domain values, and crew cost data. Each
 * public download method runs its fetches first, builds model objects in memory, and then deletes
 * and re-inserts its own domain-value names or categories. Status helpers also save the configured
 * start and complete statuses as JSON in the override SettingsStore. That is why
 * downloadCityworksConfig must run after the preferences fetch inside it. Crew downloads come
 * first in the cost method because the later calls are keyed by the crews they return. A null API
 * value is treated as an empty list, so a failed fetch gives fewer rows, not an exception.
 */
package com.welvavex.unity.cityworks.common

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.CategoryCustField
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.InspTemplateBase
import com.welvavex.cityworks.api.models.PreferenceDomain
import com.welvavex.cityworks.api.models.ProblemLeafBase
import com.welvavex.cityworks.api.models.ProjectNameDescription
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.cityworks.api.models.entity.Configuration
import com.welvavex.cityworks.api.models.entity.EntityConfiguration
import com.welvavex.cityworks.api.models.relates.ByTableName
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State.Prefs
import com.welvavex.unity.State.UserSpecificPrefs
import com.welvavex.unity.cityworks.costs.CostsConfig
import com.welvavex.unity.cityworks.inspections.InspectionTemplatesSync
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestTemplateSync
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplateEntityType
import com.welvavex.unity.cityworks.sql.config.CWModule
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.db.config.RelationshipData
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.Category
import com.welvavex.unity.model.forms.CategoryValue
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.work.Sequence
import app.crew.links.CrewEmployeeRelations
import app.crew.links.CrewEquipmentRelations
import app.crew.links.CrewMaterialRelations
import java.io.Serializable
import kotlinx.serialization.json.Json

/**
 * Holds no fields. Everything downloaded is written to a table object or SettingsStore, or
 * returned to the caller.
 */
object CommonConfigSync {

    /**
     * Downloads Spatial Modules and Entities
     *
     * @param cityworksAPI an instance of CityworksAPI
     */
    suspend fun downloadAssetGroupsAndEntityTypes(
        cityworksAPI: CityworksApi
    ) {
        AppLog.logInfo("Entity Groups")
        AppLog.logInfo("-----")
        // A null response value becomes an empty list, so a failed module fetch leads to no entity
        // types, configurations or templates further down the chain.
        val cwModules = cityworksAPI
            .fetchModules()
            .value ?: listOf()
        // Only the module code and name are copied into each CWModule row.
        val cwModulesToPersist = cwModules.map {
            val module = CWModule()
            module.cwModule = it.module
            module.cwModuleName = it.moduleName
            module
        }

        AppLog.logInfo("")
        AppLog.logInfo("EntityTypes By Modules")
        AppLog.logInfo("-----")

        // Null module codes are dropped before entity types are requested for the remaining
        // modules.
        val cwEntityTypes = cityworksAPI
            .fetchEntitiesByGroups(
                cwModules.mapNotNull { it.module }
            )
                .value ?: listOf()

        AppLog.logInfo("")
        AppLog.logInfo("EntityConfiguration By EntityTypes")
        AppLog.logInfo("-----")

        // distinct() sends each entity type code once, even when the same code comes back under
        // more than one module.
        val cwEntityConfig = cityworksAPI
            .fetchEntityConfigurations(
                Configuration(
                    entityTypes = cwEntityTypes.mapNotNull { it.code }.distinct()
                )
            ).value ?: listOf()
        // This map supplies CWEntity.entityUidField below. A type code with no usable
        // configuration is absent from it.
        val entityTypeMapToUidField: Map<String, String> =
            mapEntityTypeToUidField(cwEntityConfig)

        AppLog.logInfo("")
        AppLog.logInfo("Inspection Template")
        AppLog.logInfo("-----")

        // Unlike the configuration request above, these type codes are not de-duplicated.
        val inspTemplateAnswer = cityworksAPI.fetchInspectionTemplatesByEntityType(
            cwEntityTypes.mapNotNull { it.code }
        )
        val inspectionTemplates = inspTemplateAnswer.value ?: emptyList()

        // Templates without an id are skipped. The result pairs each template id with the entity
        // types it applies to.
        val _cwInspTemplateEntities = cityworksAPI.fetchInspectionTemplateEntities(
            inspectionTemplates.mapNotNull {
                it.inspTemplateId
            }
        ).value ?: emptyList()

        // Builds one link row per template/entity pair. The QA model is copied from the matching
        // downloaded template as an ordinal. It stays null when no template matches or the
        // template has no qaModel.
        val cwInspTemplateEntitiesToPersist = _cwInspTemplateEntities.map {

            val templateEntityType = CWInspectionTemplateEntityType()
            templateEntityType.entityType = it.applyToEntity
            templateEntityType.inspTemplateId = it.inspTemplateId
            templateEntityType.templateQAModel = inspectionTemplates.find { t ->
                t.inspTemplateId == it.inspTemplateId
            }?.qaModel?.ordinal

            templateEntityType
        }

        val cwEntities = cwEntityTypes.map {

            val cwEntity = CWEntity()
            cwEntity.module = it.module
            // A missing table type is stored as 0, which is also the ordinal of the enum's first
            // constant.
            cwEntity.entityTableType = it.entityTableType?.ordinal ?: 0
            cwEntity.description = it.description
            cwEntity.code = it.code
            // An entity type with no UID field in the configuration map is stored with an empty
            // string.
            cwEntity.entityUidField = entityTypeMapToUidField[it.code] ?: ""

            cwEntity
        }

        // All three inserts run only after every fetch above has returned, so nothing is written
        // while the downloads are still in progress.
        CWModule.TABLE.insertAll(false, cwModulesToPersist)
        CWEntity.TABLE.insertAll(false, cwEntities)
        CWInspectionTemplateEntityType.TABLE.insertAll(
            false,
            cwInspTemplateEntitiesToPersist
        )
    }

    /**
     * Downloads Priorities and Status for all Entities,
     * Also Downloads Preferences and Project List
     *
     * @param cityworksAPI an instance of CityworksAPI
     */

    suspend fun downloadCityworksConfig(
        cityworksAPI: CityworksApi
    ) {

        AppLog.logInfo("Designer Preferences")
        AppLog.logInfo("-----")

        // Preference domains give the default start and complete statuses and the spatial
        // reference. They are passed to the status helpers below.
        val preferenceDomains = cityworksAPI
            .fetchPreferenceDomains()
            .value ?: listOf()

        // filter only preferences we are interested in.
        val filteredPreferences = preferenceDomains.filter {
            // Keeps only the six status preferences and CWWKID. The status helpers look these up
            // by element name.
            it.element in setOf(
                "INSPSTATUS",
                "MOBILECOMPLETESRSTATUS",
                "MOBILECOMPLETEWOSTATUS",
                "WORKORDERSTATUS",
                "MOBILECOMPLETEINSPSTATUS",
                "REQUESTSTATUS",
                "CWWKID"
            )
        }

        AppLog.logInfo("")
        // Only CWWKID is handled here. Its default value is stored as a Long, and a missing or
        // non-numeric value falls back to 102100.
        for (pref in filteredPreferences) {
            if (pref.element == "CWWKID") {
                SettingsStore.getDefaultStore().putLong(
                    Prefs.pk_cityworks_spatial_reference_id.name,
                    pref.defaultValue?.toLongOrNull() ?: 102100
                )
                AppLog.logInfo("Preference: Spatial Reference = ${pref.defaultValue?.toLongOrNull()}")
            }
        }

        AppLog.logInfo("")
        AppLog.logInfo("Inspection Status")
        AppLog.logInfo("-----")

        // Each status helper returns the filtered, sorted list. As a side effect it saves the
        // matched start and complete statuses in the override store.
        val inspectionStatusToPersist: List<CodeDesc> =
            downloadInspectionStatus(cityworksAPI, filteredPreferences)

        AppLog.logInfo("")
        AppLog.logInfo("Inspection Priorities")
        AppLog.logInfo("-----")
        val inspectionPrioritiesToPersist: List<CodeDesc> =
            downloadInspectionPriorities(cityworksAPI)

        AppLog.logInfo("")
        AppLog.logInfo("WorkOrder Status")
        AppLog.logInfo("------")
        val workOrderStatusToPersist: List<CodeDesc> =
            downloadWorkorderStatus(cityworksAPI, filteredPreferences)

        AppLog.logInfo("")
        AppLog.logInfo("WorkOrder Priorities")
        AppLog.logInfo("------")

        val workOrderPrioritiesToPersist: List<CodeDesc> =
            downloadWorkorderPriorities(cityworksAPI)

        AppLog.logInfo("")
        AppLog.logInfo("Service Request Status")
        AppLog.logInfo("------")
        val serviceRequestStatusToPersist: List<CodeDesc> =
            downloadServiceRequestStatus(cityworksAPI, filteredPreferences)


        AppLog.logInfo("")
        AppLog.logInfo("Project QuickView")
        AppLog.logInfo("------")

        val projectNameDescriptionsToPersist: List<ProjectNameDescription> =
            downloadProjectsOverView(cityworksAPI)

        AppLog.logInfo("")

        // generate DomainValues list from Lists of CodeDesc
        val inspectionStatuses: List<DomainValue> = inspectionStatusToPersist
            .map { codeDescToConvert ->
                DomainValue(
                    "city_works_inspection_status",
                    codeDescToConvert.code,
                    codeDescToConvert.description
                )
            }

        // One set and one Category are shared by inspection and work order priorities, so both
        // kinds end up as values of the same category.
        val categoryValues = mutableSetOf<CategoryValue>()
        val category = Category()

        // A numeric code is stored as a Long id and any other code as its String. For example "2"
        // becomes 2L, "HIGH" stays "HIGH", and null stays null.
        val inspectionPriorities: List<DomainValue> = inspectionPrioritiesToPersist
            .map { codeDescToConvert ->
                val id: Serializable? = codeDescToConvert.code?.toLongOrNull() ?: codeDescToConvert.code
                val categoryValue = createPriorityCategoryValue(
                    codeDescToConvert,
                    category
                )
                categoryValues.add(
                    categoryValue
                )
                DomainValue(
                    "city_works_inspection_priority",
                    id,
                    codeDescToConvert.description
                ).apply {
                    // Links the domain value to the category value built from the same code, so
                    // the priority carries its colour and precedence.
                    this.categoryValue = categoryValue
                }
            }

        // Status codes keep their String form, unlike priorities and service request statuses.
        val workOrderStatuses: List<DomainValue> = workOrderStatusToPersist.map { codeDescToConvert ->
            DomainValue(
                "city_works_workorder_status",
                codeDescToConvert.code,
                codeDescToConvert.description
            )
        }
        val workOrderPriorities: List<DomainValue> =
            workOrderPrioritiesToPersist.map { codeDescToConvert ->
                val categoryValue = createPriorityCategoryValue(
                    codeDescToConvert,
                    category
                )
                categoryValues.add(
                    categoryValue
                )
                // Same numeric-or-string id rule as inspection priorities.
                val id: Serializable? = codeDescToConvert.code?.toLongOrNull() ?: codeDescToConvert.code
                DomainValue(
                    "city_works_workorder_priority",
                    id,
                    codeDescToConvert.description
                ).apply {
                    this.categoryValue = categoryValue
                }
            }

        // The project sid is turned into a string through the template, so project keys are always
        // Strings.
        val projects: List<DomainValue> = projectNameDescriptionsToPersist.map { codeDescToConvert ->
            DomainValue(
                "cityworks_project",
                "${codeDescToConvert.projectSid}",
                codeDescToConvert.projectName
            )
        }

        val serviceRequestStatuses: List<DomainValue> =
            serviceRequestStatusToPersist.map { codeDescToConvert ->
                val id: Serializable? = codeDescToConvert.code?.toLongOrNull() ?: codeDescToConvert.code
                // Service request status ids follow the numeric-or-string rule used for
                // priorities.
                DomainValue(
                    "city_works_service_request_status",
                    id,
                    codeDescToConvert.description
                )
            }

        // The projectSid field on the work order form is shown only when the server returned at
        // least one project.
        setProjectSidVisibility(projects.isNotEmpty())

        // Clears all six names first, so a repeated sync replaces these lists rather than adding
        // duplicate rows.
        CityworksConfig.deleteDomainValuesByName(
            arrayOf(
                "city_works_inspection_status",
                "city_works_inspection_priority",
                "city_works_workorder_status",
                "city_works_workorder_priority",
                "cityworks_project",
                "city_works_service_request_status"
            )
        )

        // Concatenated in a fixed order and written in one insertAll call after the deletion
        // above.
        val domainValuesToPersist: List<DomainValue> =
            inspectionStatuses +
                inspectionPriorities +
                workOrderStatuses +
                workOrderPriorities +
                projects +
                serviceRequestStatuses

        // Existing categories are removed, then the shared priority category and all its values
        // are inserted.
        CityworksConfig.deleteCategories()
        Category.TABLE.insertSafe(false, category)
        CategoryValue.TABLE.insertAll(false, categoryValues)
        DomainValueTable.instance.insertAll(false, domainValuesToPersist)
    }

    /**
     * Rebuilds the employee pick-lists for submit-to, supervisor and initiated-by fields on
     * inspections, work orders and service requests.
     */
    suspend fun fetchAndPersistEmployeePermissions(cityworksAPI: CityworksApi) {
        // Deletes the old employee lists before the fetch. If the fetch fails, those lists stay
        // empty until the next successful sync.
        registerEmployeeRelates()

        // Requests active employees only, for every combination of the three field names and three
        // table names.
        val byTableName = ByTableName(
            fieldNames = listOf("SUBMITTO", "SUPERVISOR", "INITIATEDBY"),
            includeInactive = false,
            tableNames = listOf("INSPECTION", "WORKORDER", "REQUEST")
        )

        val answer = cityworksAPI.fetchRelatedEmployeeFields(byTableName)
        // A failed call and an empty result both log the same message and insert nothing.
        if (answer.isSuccess) {
            if (answer.value.isNullOrEmpty().not()) {
                val results = answer.value!!

                val employee_work_order_submit_to =
                    "cw_employee_workorder_submit_to"
                val employee_work_order_supervisor =
                    "cw_employee_workorder_supervisor"
                val employee_inspection_submit_to =
                    "cw_employee_inspection_submit_to"
                val employee_service_request_submit_to =
                    "cw_employee_service_request_submit_to"
                val employee_service_request_initiated_by =
                    "cw_employee_service_request_initiated_by"

                // Sorting by employee name makes the list index an alphabetical sort order.
                val sortedResults = results.sortedBy { it.employeeName }
                val entities = mutableListOf<DomainValue>()
                // The index comes from the whole sorted list, not from each list. Sorted entries
                // Ann/INSPECTION, Bob/WORKORDER, Cal/INSPECTION therefore give inspection sort
                // orders 0 and 2. That still keeps alphabetical order. Combinations other than the
                // five below, such as SUPERVISOR on INSPECTION, are dropped.
                sortedResults.mapIndexed { index, relEmpToField ->
                    if (relEmpToField.fieldName == "SUBMITTO" && relEmpToField.tableName == "INSPECTION") {
                        entities.add(
                            DomainValue(
                                employee_inspection_submit_to,
                                relEmpToField.employeeSid,
                                relEmpToField.employeeName
                            ).apply {
                                // Employee keys are typed as Long so they match employee sids.
                                this.sortOrder = index
                                this.keyType = DomainValue.KeyType.Long
                            }
                        )
                    } else if (relEmpToField.fieldName == "SUBMITTO" && relEmpToField.tableName == "WORKORDER") {
                        entities.add(
                            DomainValue(
                                employee_work_order_submit_to,
                                relEmpToField.employeeSid,
                                relEmpToField.employeeName
                            ).apply {
                                this.sortOrder = index
                                this.keyType = DomainValue.KeyType.Long
                            }
                        )
                    } else if (relEmpToField.fieldName == "SUPERVISOR" && relEmpToField.tableName == "WORKORDER") {
                        entities.add(
                            DomainValue(
                                employee_work_order_supervisor,
                                relEmpToField.employeeSid,
                                relEmpToField.employeeName
                            ).apply {
                                this.sortOrder = index
                                this.keyType = DomainValue.KeyType.Long
                            }
                        )
                    } else if (relEmpToField.fieldName == "SUBMITTO" && relEmpToField.tableName == "REQUEST") {
                        entities.add(
                            DomainValue(
                                employee_service_request_submit_to,
                                relEmpToField.employeeSid,
                                relEmpToField.employeeName
                            ).apply {
                                this.sortOrder = index
                                this.keyType = DomainValue.KeyType.Long
                            }
                        )
                    } else if (relEmpToField.fieldName == "INITIATEDBY" && relEmpToField.tableName == "REQUEST") {
                        entities.add(
                            DomainValue(
                                employee_service_request_initiated_by,
                                relEmpToField.employeeSid,
                                relEmpToField.employeeName
                            ).apply {
                                this.sortOrder = index
                                this.keyType = DomainValue.KeyType.Long
                            }
                        )
                    } else Unit
                }

                // All five lists are written in one call after the whole result is walked.
                DomainValueTable.instance.insertAll(false, entities)
            } else {
                AppLog.logInfo("Failed to get Employee Relates By Table Name")
            }
        } else {
            AppLog.logInfo("Failed to get Employee Relates By Table Name")
        }
    }

    /**
     * Downloads CustomFields Code Types
     *
     * @param cityworksAPI an instance of CityworksAPI
     * @param customFields found in the custom fields
     */
    suspend fun fetchAndPersistCustomFieldsCodeTypes(
        cityworksAPI: CityworksApi,
        customFields: List<CategoryCustField>,
        universalCustomFields: List<CWFieldBase>
    ) {
        // Collects code types from both the category custom fields and the universal custom
        // fields, skipping null or empty ones. Duplicates are not removed.
        val customFieldsCodeTypes = customFields
            .filter { !it.codeType.isNullOrEmpty() }
            .mapNotNull { it.codeType } + universalCustomFields
            .filter { !it.codeType.isNullOrEmpty() }
            .mapNotNull { it.codeType }
        // The eight fixed code types are always appended, so the request is never empty even when
        // no custom field has a code type.
        val codeTypes = customFieldsCodeTypes + listOf(
            "APRIORIT", "INSPRESO", "INSPSTAT", "SRRESO", "SRSTATUS", "STORERM", "WORESO", "WOSTATUS"
        )

        val answer = cityworksAPI.fetchCodeDescsByTypes(codeTypes)
        val domainValuesToPersist = mutableListOf<DomainValue>()

        val catVals = mutableSetOf<CategoryValue>()
        val cat = Category()

        // Success alone is not enough: the returned map must also be non-empty before anything is
        // built.
        if (answer.isSuccess && answer.value?.isNotEmpty() == true) {
            // Each map value is the code list for one code type. Sort order restarts at 0 for each
            // list.
            answer.value?.values?.forEach { codes ->
                codes.forEachIndexed { index, code ->

                    val newDomainValue: DomainValue = DomainValue(
                        "cw_ct_${code.codeType?.lowercase()}",
                        code.code,
                        code.description
                    ).apply {
                        this.sortOrder = index
                    }

                    // APRIORIT codes are priorities. They get a numeric id when possible and a
                    // category value for colour and precedence. All other code types keep String
                    // keys.
                    if (code.codeType == "APRIORIT") {
                        newDomainValue.id = code.code?.toLongOrNull() ?: code.code
                        newDomainValue.keyType = DomainValue.KeyType.Long

                        val catVal = createPriorityCategoryValue(code, cat)
                        catVals.add(catVal)
                        newDomainValue.categoryValue = catVal
                    } else {
                        newDomainValue.keyType = DomainValue.KeyType.String
                    }

                    domainValuesToPersist.add(newDomainValue)
                }
            }

            // The separate category for these priorities is inserted only when at least one
            // APRIORIT code arrived.
            if (catVals.isNotEmpty()) {
                Category.TABLE.insertSafe(false, cat)
                CategoryValue.TABLE.insertAll(false, catVals)
            }
            DomainValueTable.instance.insertAll(false, domainValuesToPersist)
        } else {
            // The message lists every requested code type, because the whole batch is treated as
            // failed together.
            AppLog.logFatal(
                "Cityworks Custom Code Type '${codeTypes}' does not " +
                    "exist or has no Codes."
            )
            DomainValueTable.instance.insertAll(false, domainValuesToPersist)
        }
    }

    /**
     * Lets Java callers see the JsonProcessingException that the sync steps can throw.
     */
    @Throws(JsonProcessingException::class)
    suspend fun fetchAndPersistCrewCostAndActivityTemplates(
        cityworksAPI: CityworksApi,
        employeeSid: Int,
        userId: Long,
        inspectionTemplateList: List<InspTemplateBase> = listOf(),
        srTemplateList: List<ProblemLeafBase> = listOf(),
        universalCustomFieldList: List<CWFieldBase>
    ) {

        // Crews are fetched for the given employee. The next three downloads are keyed by these
        // crews, so this call must come first.
        val crews = CostsConfig.downloadCrews(
            cityworksAPI,
            employeeSid
        )
        val crewEmployees = CostsConfig.downloadCrewEmployees(
            cityworksAPI,
            crews
        )
        val crewEquipments = CostsConfig.downloadCrewEquipments(
            cityworksAPI,
            crews
        )
        val crewMaterials = CostsConfig.downloadCrewMaterials(
            cityworksAPI,
            crews
        )

        val accountNumbers = CostsConfig.downloadAccountDomainValues(cityworksAPI)
        // An empty account list is passed to the inspection template sync as a flag.
        val noAccountNumberFlag = accountNumbers.isEmpty()

        // Domain values are refreshed from the downloaded crew data before the relationships and
        // templates that use them are built.
        CostsConfig.refreshDomainValues(
            crews,
            crewEmployees,
            crewEquipments,
            crewMaterials,
            accountNumbers
        )

        CityworksWorkOrderConfig.applyCrewRelationships(
            crewEmployees,
            crewEquipments,
            crewMaterials,
            accountNumbers
        )
        InspectionTemplatesSync
            .syncInspectionTemplates(
                userId,
                inspectionTemplateList,
                universalCustomFieldList,
                crewEmployees,
                crewEquipments,
                noAccountNumberFlag,
                cityworksAPI
            )
        // Service request templates always get false for the account flag, whatever the account
        // download returned.
        ServiceRequestTemplateSync.syncServiceRequestTemplates(
            userId,
            srTemplateList,
            universalCustomFieldList,
            crewEmployees,
            false,
            cityworksAPI
        )
    }

    /**
     * Downloads work order statuses without CANCEL and CLOSED, sorted by code. It records the
     * configured start and complete statuses and makes the start status the default of the work
     * order form's status field.
     */
    private suspend fun downloadWorkorderStatus(
        cityworksAPI: CityworksApi,
        filteredPreferences: List<PreferenceDomain>
    ) = (cityworksAPI
        .fetchAllCodeDescs()
        .value ?: listOf())
        .filter {
            // A null code becomes an empty string and is kept. Comparison is case-insensitive, so
            // "closed" is also removed.
            val code = it.code?.uppercase() ?: ""
            code != "CANCEL" && code != "CLOSED"
        }
        .sortedBy { it.code }
        .onEach { AppLog.logInfo("${it.code}, ${it.description}") }
        .run {
            AppLog.logInfo("")

            // Default values of WORKORDERSTATUS and MOBILECOMPLETEWOSTATUS name the start and
            // complete codes. If either preference is missing, that match is skipped.
            val woStart: PreferenceDomain? =
                filteredPreferences.find { it.element == "WORKORDERSTATUS" }
            val woEnd: PreferenceDomain? =
                filteredPreferences.find { it.element == "MOBILECOMPLETEWOSTATUS" }

            var woStartCodeDesc: CodeDesc? = null
            var woEndCodeDesc: CodeDesc? = null

            for (code in this) {
                // The match is exact and case-sensitive. A start code that was filtered out above,
                // such as CANCEL, is never found. If several codes match, the last one wins.
                if (woStart != null && code.code == woStart.defaultValue) {
                    woStartCodeDesc = code
                    SettingsStore.getOverrideStore().putString(
                        UserSpecificPrefs.pk_cityworks_wo_start_status.name,
                        Json.encodeToString(CodeDesc.serializer(), code)
                    )
                    AppLog.logInfo("Cityworks WorkOrder Start Status: ${woStartCodeDesc!!.code} (description = '${woStartCodeDesc!!.description}')")

                    // Looks up the status column of the work order form and sets its default to
                    // the start code. Nothing happens if the form or column does not exist.
                    val workOrderStatus = AttributeDefinition.findMapByFormDefinitionId(
                        false, CityworksWorkOrderConfig.workOrderFormDefinitionId
                    )?.values?.associateBy { it.columnName }?.get("status")

                    if (workOrderStatus != null) {
                        workOrderStatus.defaultValue = code.code
                        AttributeDefinition.TABLE.updateOne(
                            false,
                            "id = ?",
                            arrayOf(workOrderStatus.id.toString()),
                            AttributeDefinition.TABLE.toContentValues(
                                workOrderStatus
                            )
                        )
                    }
                }
                if (woEnd != null && code.code == woEnd.defaultValue) {
                    woEndCodeDesc = code
                    SettingsStore.getOverrideStore().putString(
                        UserSpecificPrefs.pk_cityworks_wo_end_status.name,
                        Json.encodeToString(CodeDesc.serializer(), code)
                    )
                    AppLog.logInfo("Cityworks WorkOrder Complete Status: ${woEndCodeDesc!!.code} (description = '${woEndCodeDesc!!.description}')")
                }
            }
            // A missing status is only logged. The list is still returned and persisted.
            if (woStartCodeDesc == null) {
                AppLog.logFatal("Warning: Cityworks WorkOrder Start Status not found.")
            }
            if (woEndCodeDesc == null) {
                AppLog.logFatal("Warning: Cityworks WorkOrder Complete Status not found.")
            }
            this
        }

    /**
     * Inspection priorities are sorted by code as strings, so "10" sorts before "2".
     */
    private suspend fun downloadInspectionPriorities(cityworksAPI: CityworksApi) = cityworksAPI.run {
        fetchCodeDescList().let {
            it.value ?: listOf()
        }
    }
        .sortedBy { it.code }
        .onEach {
            AppLog.logInfo("${it.code}, ${it.description}")
        }

    /**
     * Requests projects with an empty filter list. The result keeps the server's order and is not
     * sorted.
     */
    private suspend fun downloadProjectsOverView(cityworksAPI: CityworksApi) = cityworksAPI
        .fetchProjectNameDescriptions(listOf())
        .let {
            it.value ?: listOf()
        }
        .onEach {
            AppLog.logInfo("${it.projectSid}, ${it.projectName}")
        }

    /**
     * Same filtering, sorting and start/complete matching as the work order helper, keyed by
     * REQUESTSTATUS and MOBILECOMPLETESRSTATUS. No form attribute is updated here.
     */
    private suspend fun downloadServiceRequestStatus(
        cityworksAPI: CityworksApi,
        filteredPreferences: List<PreferenceDomain>
    ) =
        (cityworksAPI
            .fetchLookupCodeDescs()
            .value ?: listOf())
            .filter {
                val code = it.code?.uppercase() ?: ""
                code != "CANCEL" && code != "CLOSED"
            }
            .sortedBy { it.code }
            .onEach {
                AppLog.logInfo("${it.code}, ${it.description}")
            }
            .run {
                AppLog.logInfo("")

                val srStart: PreferenceDomain? = filteredPreferences.find { it.element == "REQUESTSTATUS" }
                val srEnd: PreferenceDomain? = filteredPreferences.find { it.element == "MOBILECOMPLETESRSTATUS" }

                var srStartCodeDesc: CodeDesc? = null
                var srEndCodeDesc: CodeDesc? = null

                for (code in this) {
                    if (srStart != null && code.code == srStart.defaultValue) {
                        srStartCodeDesc = code
                        SettingsStore.getOverrideStore().putString(
                            UserSpecificPrefs.pk_cityworks_service_request_start_status.name,
                            Json.encodeToString(CodeDesc.serializer(), code)
                        )
                        AppLog.logInfo("Cityworks ServiceRequest Start Status: ${srStartCodeDesc!!.code} (description = '${srStartCodeDesc!!.description}')")
                    }
                    if (srEnd != null && code.code == srEnd.defaultValue) {
                        srEndCodeDesc = code
                        SettingsStore.getOverrideStore().putString(
                            UserSpecificPrefs.pk_cityworks_service_request_complete_status.name,
                            Json.encodeToString(CodeDesc.serializer(), code)
                        )
                        AppLog.logInfo("Cityworks ServiceRequest Complete Status: ${srEndCodeDesc!!.code} (description = '${srEndCodeDesc!!.description}')")
                    }
                }
                if (srStartCodeDesc == null) {
                    AppLog.logFatal("Warning: Cityworks ServiceRequest Start Status not found.")
                }
                if (srEndCodeDesc == null) {
                    AppLog.logFatal("Warning: Cityworks ServiceRequest Complete Status not found.")
                }
                this
            }

    /**
     * Work order priorities, sorted by code as strings with no filtering.
     */
    private suspend fun downloadWorkorderPriorities(cityworksAPI: CityworksApi) =
        cityworksAPI.run {
            fetchCodeDescs().let {
                it.value ?: listOf()
            }
        }
            .sortedBy { it.code }
            .onEach {
                AppLog.logInfo("${it.code}, ${it.description}")
            }

    /**
     * Same pattern for inspections, keyed by INSPSTATUS and MOBILECOMPLETEINSPSTATUS.
     */
    private suspend fun downloadInspectionStatus(
        cityworksAPI: CityworksApi,
        filteredPreferences: List<PreferenceDomain>
    ) = (cityworksAPI.fetchStatusCodeDescs()
        .value ?: listOf())
        .filter {
            val code = it.code?.uppercase() ?: ""
            code != "CANCEL" && code != "CLOSED"
        }
        .sortedBy { it.code }
        .onEach {
            AppLog.logInfo("${it.code}, ${it.description}")
        }
        .run {
            AppLog.logInfo("")

            val inspStart: PreferenceDomain? =
                filteredPreferences.find { it.element == "INSPSTATUS" }
            val inspEnd: PreferenceDomain? =
                filteredPreferences.find { it.element == "MOBILECOMPLETEINSPSTATUS" }

            var inspStartCodeDesc: CodeDesc? = null
            var inspEndCodeDesc: CodeDesc? = null

            for (code in this) {
                if (inspStart != null && code.code == inspStart.defaultValue) {
                    inspStartCodeDesc = code
                    SettingsStore.getOverrideStore().putString(
                        UserSpecificPrefs.pk_cityworks_insp_start_status.name,
                        Json.encodeToString(CodeDesc.serializer(), code)
                    )
                    AppLog.logInfo("Cityworks Inspection Start Status: ${inspStartCodeDesc!!.code} (description = '${inspStartCodeDesc!!.description}')")
                }
                if (inspEnd != null && code.code == inspEnd.defaultValue) {
                    inspEndCodeDesc = code
                    SettingsStore.getOverrideStore().putString(
                        UserSpecificPrefs.pk_cityworks_insp_end_status.name,
                        Json.encodeToString(CodeDesc.serializer(), code)
                    )
                    AppLog.logInfo("Cityworks Inspection Complete Status: ${inspEndCodeDesc!!.code} (description = '${inspEndCodeDesc!!.description}')")
                }
            }
            if (inspStartCodeDesc == null) {
                AppLog.logFatal("Warning: Cityworks Inspection Start Status not found.")
            }
            if (inspEndCodeDesc == null) {
                AppLog.logFatal("Warning: Cityworks Inspection Complete Status not found.")
            }
            this
        }


    /////////////////////////////////////////
    //  Private Helpers
    /////////////////////////////////////////
    private fun createPriorityCategoryValue(
        codeDesc: CodeDesc,
        category: Category
    ): CategoryValue {
        // Every call re-initialises the shared category with a fresh id from Sequence. The
        // category is inserted with the id set by the last call.
        category.id = Sequence.getNextVal()
        category.version = 0
        category.isActive = true
        category.description = "cw_priority"
        category.sortOrder = 1
        return CategoryValue().apply {
            // A non-numeric or null code gives id 0. For example "3" becomes 3 and "HIGH" becomes
            // 0.
            val id = codeDesc.code?.toLongOrNull() ?: 0L
            this.id = id
            this.version = 0
            this.isActive = true
            this.description = codeDesc.description
            this.category = category

            // The colour is picked by numeric id. Ids 1 to 7 have fixed entries, and any other id,
            // including 0, gets the same colour as id 1.
            val colour = when (id) {
                1.toLong() -> {
                    "#ffbc3800"
                }

                2.toLong() -> {
                    "#ffbc3800"
                }

                3.toLong() -> {
                    "#ffe69200"
                }

                4.toLong() -> {
                    "#ffe69200"
                }

                5.toLong() -> {
                    "#ffe69200"
                }

                6.toLong() -> {
                    "#ff39b54a"
                }

                7.toLong() -> {
                    "#B3B3B3"
                }

                else -> "#ffbc3800"
            }
            this.colour = colour
            // Precedence is the id narrowed to Int, so ids beyond the Int range wrap.
            this.precedence = id.toInt()
            this.isHighlight = false
        }
    }

    /**
     * Shows or hides the projectSid field on the work order form and writes the change back by row
     * id. Nothing happens if the field is not found.
     */
    private fun setProjectSidVisibility(visibility: Boolean) {
        AttributeDefinition.findByColumnNameAndFormDefinitionId(
            false,
            "projectSid",
            CityworksWorkOrderConfig.workOrderFormDefinitionId
        )?.apply {
            this.isVisibility = visibility
            AttributeDefinition.TABLE.updateOne(
                false,
                "id = ?",
                arrayOf(this.id.toString()),
                AttributeDefinition.TABLE.toContentValues(this)
            )
        }
    }

    /**
     * Keeps the first configuration per entity type and pairs the type with its UID field. If that
     * first entry has a null UID field, the type is left out even when a later entry has one.
     */
    private fun mapEntityTypeToUidField(entityConfigurations: List<EntityConfiguration>): Map<String, String> {

        return entityConfigurations.distinctBy { it.entityType }.mapNotNull {
            if (it.entityType != null && it.entityUidField != null) {
                it.entityType!! to it.entityUidField!!
            } else null
        }.toMap()
    }

    /**
     * Deletes the five employee domain-value names before they are rebuilt.
     */
    private fun registerEmployeeRelates() {
        CityworksConfig.deleteDomainValuesByName(
            arrayOf(
                "cw_employee_inspection_submit_to",
                "cw_employee_workorder_submit_to",
                "cw_employee_workorder_supervisor",
                "cw_employee_service_request_submit_to",
                "cw_employee_service_request_initiated_by"
            )
        )
    }

    /**
     * Returns the universal custom field definitions, or an empty list when the call yields no
     * value.
     */
    suspend fun fetchUniversalCustomFields(cityworksAPI: CityworksApi): List<CWFieldBase> {
        return cityworksAPI.fetchCustomFieldDefinitions(
            listOf(1),
            listOf(2, 4, 3)
        ).value ?: listOf()
    }

    /**
     * Builds crew-to-member relationship rows for labour, equipment and materials from the form's
     * cost attributes. Each kind needs both its crew column and its member column. If either
     * column is missing, that kind is skipped.
     */
    fun buildCostRelationships(
        costAttributes: List<AttributeDefinition>,
        crewEmployees: Map<Int, List<EmployeeBase>>,
        crewEquipments: Map<Int, List<EquipmentBase>> = emptyMap(),
        crewMaterials: Map<Int, List<MaterialBase>> = emptyMap()
    ): List<RelationshipData> {
        val relationshipDataList = mutableListOf<RelationshipData>()

        // firstOrNull means only the first attribute with each column name is used. Attribute ids
        // are widened to Long for the relationship builders.
        costAttributes.firstOrNull { it.columnName == "labor_crew" }?.also { laborCrewAttribute ->
            costAttributes.firstOrNull { it.columnName == "labor_employee" }?.let { laborEmployeeAttribute ->
                relationshipDataList.addAll(
                    CrewEmployeeRelations.buildEmployeeRelations(
                        crewEmployees, laborCrewAttribute.id.toLong(), laborEmployeeAttribute.id.toLong()
                    )
                )
            }
        }

        // Equipment uses its crew and equipment columns. With the default empty map, this adds
        // whatever the builder returns for no crews.
        costAttributes.firstOrNull { it.columnName == "equipment_crew" }?.also { equipmentCrewAttribute ->
            costAttributes.firstOrNull { it.columnName == "equipment_equipment" }
                ?.let { equipmentEquipmentAttribute ->
                    relationshipDataList.addAll(
                        CrewEquipmentRelations.buildEquipmentRelations(
                            crewEquipments, equipmentCrewAttribute.id.toLong(), equipmentEquipmentAttribute.id.toLong()
                        )
                    )
                }
        }

        // Materials follow the same rule with their crew and material columns.
        costAttributes.firstOrNull { it.columnName == "material_crew" }?.also { materialCrewAttribute ->
            costAttributes.firstOrNull { it.columnName == "material_material" }
                ?.let { materialMaterialAttribute ->
                    relationshipDataList.addAll(
                        CrewMaterialRelations.buildMaterialRelations(
                            crewMaterials, materialCrewAttribute.id.toLong(), materialMaterialAttribute.id.toLong()
                        )
                    )
                }
        }

        // The list holds labour, then equipment, then material rows, and is empty when no column
        // pair is present.
        return relationshipDataList
    }

}
