/*
 * Pushes completed local inspection items to Cityworks and writes the results back onto the local
 * items. A new item goes through pushNewInspectionAndUpdateLocal. It creates the inspection,
 * either standalone or from a parent work order, service request or inspection. It then stores the
 * returned id on the item, marks it UNSYNCED and calls updateInspection. updateInspection makes
 * sure the template answers are known locally, fetching them from Cityworks when needed. It then
 * sends the item fields, the converted answers and the entity, and on success marks the item
 * SYNCED and pushes its comments and costs. The SYNC_STATUS value and the modified-id set in State
 * link these steps, and the companion queries pick out the items for each stage.
 */
package com.welvavex.unity.cityworks.inspections

import com.fasterxml.jackson.databind.JsonNode
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.InspectionBase
import com.welvavex.cityworks.api.models.form.InspectionAnswer
import com.welvavex.cityworks.api.models.form.template.QuestionAnswerFormat
import com.welvavex.cityworks.api.models.inspection.CreateInspection
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromInspection
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromServiceRequest
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromWorkOrder
import com.welvavex.cityworks.api.models.inspection.PostInspectionBase
import com.welvavex.cityworks.api.models.inspection.UpdateInspection
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.costs.CostsSync
import com.welvavex.unity.cityworks.sql.work.CityworksInspectionAnswers
import com.welvavex.unity.cityworks.sql.work.CityworksTemplateQuestion
import com.welvavex.unity.cityworks.workorders.CommentsSync
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.util.android.JsonMapper
import java.io.IOException

/**
 * Holds no state of its own: every method works on the DomainItem and CityworksApi it is given,
 * plus shared stores such as FormDefinitionStore, State and the local answer and question tables.
 */
class InspectionPush {
    companion object {
        /**
         * Must be assigned before first use, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: InspectionPush
        /**
         * These items have never been created in Cityworks: no Cityworks id in externalId (a new
         * item's externalDomainItemId holds its local id, see initInspectionDomainItem).
         */
        fun getNewDomainItems(): List<DomainItem> {
            return InspectionDomainItems.getCompleteDomainItems()
                .filter { it.externalId == null }
        }

        /**
         * Items already created in Cityworks whose last update was not confirmed:
         * pushNewInspectionAndUpdateLocal sets UNSYNCED after the create, and only a successful
         * updateInspection changes it to SYNCED.
         */
        fun getUnsyncedDomainItems(): List<DomainItem> {
            return InspectionDomainItems.getCompleteDomainItems()
                .filter {
                    // Both conditions are needed, because an item with UNSYNCED but no external id
                    // has no Cityworks inspection to update.
                    it.getValue("SYNC_STATUS") == "UNSYNCED" && it.externalDomainItemId != null
                }
        }
    }

    /**
     * Attaches an entity to an existing Cityworks inspection by sending a hand-built JSON body
     * through submitPayload. updateInspection calls it just before the update request. Failures
     * are only logged and shown as a toast, and the caller continues either way.
     */
    private suspend fun addInspectionEntity(
        cityworksApi: CityworksApi,
        inspectionId: Int,
        entityType: String,
        entityUid: String,
    ) {
        // writeValueAsString quotes and escapes the two text values, so a uid such as ab"c is sent
        // as "ab\"c". The Int id is inserted without quotes.
        val addEntityBody =
            """
            {
                "InspectionId": $inspectionId,
                "EntityType": ${JsonMapper.getMapper().writeValueAsString(entityType)},
                "EntityUid": ${JsonMapper.getMapper().writeValueAsString(entityUid)},
                "UpdateXY":true
            }
        """.trimIndent()
        AppLog.logInfo("Cityworks Add Inspection Entity Payload \n $addEntityBody")
        val response = cityworksApi.submitPayload(addEntityBody)

        // A failure counts only when there is also no value, so a failed response that still
        // carries a non-empty value is passed over silently.
        if (response.isFailure && response.value.isNullOrEmpty()) {
            AppLog.logFatal("Failed to Add Entity for Inspection id: ${inspectionId}")
            // Error code 2 is reported as a permissions problem; any other code shows the server
            // message.
            if (response.errorCode == 2) {
                AppLog.logFatal("Failed to Add Entity for Cityworks Inspection.")
                Platform.getInstance<Platform>()
                    .showToastText(
                        "Failed to update Cityworks Inspection due to insufficient create permissions. Please contact your Cityworks Administrator.",
                        1,
                    )
            } else {
                AppLog.logFatal("Cityworks Inspection Add Entity API Failed: `${response.message}` (${response.errorCode})")
                Platform.getInstance<Platform>()
                    .showToastText(
                        "Failed to Add Entity to Cityworks Inspection: `${response.message}` Please contact your Cityworks Administrator.",
                        1,
                    )
            }
        }
    }

    /**
     * A null date is passed on as an empty string, so date1 to date5 always go through the
     * converter. By contrast, a missing prjStartDate becomes an empty string without being
     * converted.
     */
    private fun formatDate(date: String?): String {
        return JsonMapper.convertFlexibleToLocal(date ?: "")
    }

    /**
     * Chooses one of four create endpoints from the parent item and its source type. Returns the
     * created InspectionBase, or null after logging and a toast, which makes the caller's new id
     * 0.
     */
    private suspend fun createInspection(
        cityworksApi: CityworksApi,
        domainItem: DomainItem,
    ): InspectionBase? {
        // The first item in the returned list is treated as the parent. An empty list gives null,
        // which leads to the standalone create below.
        val parentDomainItems: List<DomainItem> = DomainItem.findCityworksRelatedChildren(domainItem.id)
        val parentDomainItem = parentDomainItems.firstOrNull()
        // The source type comes from the parent's workOrderTypeId through CityworksConfig, and is
        // null when there is no parent.
        val domainItemSource =
            parentDomainItem?.let { CityworksConfig.getDomainItemSource(it.workOrderTypeId) }
        val response =
            when {
                // A parent missing either external id has not been created in Cityworks, so the
                // new inspection is created without a link to it.
                parentDomainItem == null || parentDomainItem.externalDomainItemId == null ||
                    parentDomainItem.externalId == null -> {
                    val createInspection = buildCreateInspection(domainItem)
                    AppLog.logInfo("Cityworks Create Inspection Payload \n $createInspection")
                    cityworksApi.createInspection(createInspection)
                }

                domainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER -> {
                    val createInspectionFromWorkOrder =
                        buildInspectionFromWorkOrder(parentDomainItem, domainItem)
                    AppLog.logInfo("Cityworks Create Inspection From WorkOrder Payload \n $createInspectionFromWorkOrder")
                    cityworksApi.createInspectionFromWorkOrder(createInspectionFromWorkOrder)
                }

                domainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> {
                    val createInspectionFromServiceRequest =
                        buildInspectionFromServiceRequest(domainItem, parentDomainItem)
                    AppLog.logInfo("Cityworks Create Inspection From ServiceRequest Payload \n $createInspectionFromServiceRequest")
                    cityworksApi.createInspectionFromServiceRequest(createInspectionFromServiceRequest)
                }

                else -> {
                    // Any other source, including a null result from CityworksConfig, treats the
                    // parent as an inspection.
                    val createInspectionFromInspection =
                        buildInspectionFromParent(parentDomainItem, domainItem)
                    AppLog.logInfo("Cityworks Create Inspection From ParentInspection Payload \n $createInspectionFromInspection")
                    cityworksApi.createInspectionFromInspection(createInspectionFromInspection)
                }
            }

        // Success needs both a non-failed response and a value, so an empty success still falls
        // into the error branch.
        return if (!response.isFailure && response.value != null) {
            response.value
        } else {
            AppLog.logFatal("Response Status Code: ${response.errorCode}\nResponse Message: ${response.message}")
            if (response.errorCode == 2) {
                AppLog.logFatal(
                    "Failed to create Cityworks Inspection due to insufficient create permissions.",
                )
                Platform.getInstance<Platform>()
                    .showToastText(
                        "Failed to create Cityworks Inspection due to insufficient create permissions. Please contact your Cityworks Administrator.",
                        1,
                    )
            } else {
                AppLog.logFatal("Cityworks Inspection Create API Failed: `${response.message}` (${response.errorCode})")
                Platform.getInstance<Platform>()
                    .showToastText(
                        "Failed to create Cityworks Inspection: `${response.message}` Please contact your Cityworks Administrator.",
                        1,
                    )
            }
            // Null tells pushNewInspectionAndUpdateLocal to stop without changing the local item.
            null
        }
    }

    /**
     * Copies the fields shared by every request type from the item's values map onto any
     * PostInspectionBase. Each builder below calls it after its constructor. A missing text key
     * becomes null.
     */
    private fun applyItemValues(
        base: PostInspectionBase,
        item: DomainItem,
    ) {
        base.status = item.values["status"]?.toString()
        base.priority = item.values["priority"]?.toString()
        // Both date properties get the same converted value; a missing prjStartDate gives an empty
        // string.
        base.projectedStartDate =
            item.values["prjStartDate"]?.toString()?.let { JsonMapper.convertFlexibleToLocal(it) } ?: ""
        base.prjStartDate = item.values["prjStartDate"]?.toString()?.let { JsonMapper.convertFlexibleToLocal(it) } ?: ""
        // A missing or non-numeric value gives 0; for example, "12a" becomes 0.
        base.submitToEmployeeSid = item.values["submitToEmployeeSid"]?.toString()?.toIntOrNull() ?: 0
        // Replaces any answers with a new empty list. updateInspection appends the template
        // answers after the request is built, so that step must come after this call.
        base.answers = mutableListOf()
        base.foremanRecomnd = item.values["foremanRecomnd"]?.toString()
        base.observationSum = item.values["observationSum"]?.toString()
        base.repairsMade = item.values["repairsMade"]?.toString()
        base.metadata = item.values["metadata"]?.toString()
        base.level_Id = item.values["level_Id"]?.toString()
        base.facility_Id = item.values["facility_Id"]?.toString()
        base.location = item.values["location"]?.toString()
        base.date1 = formatDate(item.values["date1"]?.toString())
        base.date2 = formatDate(item.values["date2"]?.toString())
        base.date3 = formatDate(item.values["date3"]?.toString())
        base.date4 = formatDate(item.values["date4"]?.toString())
        base.date5 = formatDate(item.values["date5"]?.toString())
        // "3.5" becomes 3.5; a missing or non-numeric value becomes 0.0.
        base.num1 = item.values["num1"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num2 = item.values["num2"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num3 = item.values["num3"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num4 = item.values["num4"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num5 = item.values["num5"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.text1 = item.values["text1"]?.toString()
        base.text2 = item.values["text2"]?.toString()
        base.text3 = item.values["text3"]?.toString()
        base.text4 = item.values["text4"]?.toString()
        base.text5 = item.values["text5"]?.toString()
        base.text6 = item.values["text6"]?.toString()
        base.text7 = item.values["text7"]?.toString()
        base.text8 = item.values["text8"]?.toString()
        base.text9 = item.values["text9"]?.toString()
        base.text10 = item.values["text10"]?.toString()
    }

    /**
     * Turns the local value for one template question into zero, one or several InspectionAnswer
     * entries. The value is read from the item's values under the question's attributeColumnName.
     * Each answer built here uses externalDomainItemId!! and questionId!!, so the item must
     * already exist in Cityworks.
     */
    private fun buildAnswers(
        attributeDefinition: AttributeDefinition,
        cityworksTemplateQuestion: CityworksTemplateQuestion,
        domainItem: DomainItem,
        cityworksInspectionAnswer: CityworksInspectionAnswers?,
    ): MutableList<InspectionAnswer> =
        mutableListOf<InspectionAnswer>().apply {
            val answer: String? =
                domainItem.values[cityworksTemplateQuestion.attributeColumnName] as String?
            if (cityworksTemplateQuestion.questionId != null && answer == null) {
                add(
                    createInspectionAnswer(
                        cityworksInspectionAnswer?.answerId,
                        null,
                        domainItem.externalDomainItemId!!,
                        cityworksTemplateQuestion.questionId!!,
                    ),
                )
                return@apply
            }
            try {
                // Date fields are converted through convertFlexibleToLocal instead of being parsed
                // as JSON.
                if ((attributeDefinition.type == FieldType.FieldTypeDate.name) && answer != null) {
                    add(
                        createInspectionAnswer(
                            cityworksInspectionAnswer?.answerId,
                            JsonMapper.convertFlexibleToLocal(answer),
                            domainItem.externalDomainItemId!!,
                            cityworksTemplateQuestion.questionId!!,
                        ),
                    )
                } else {
                    // Parses the stored value as JSON. Text that is not valid JSON makes Jackson
                    // throw an IOException subclass, which the catch below handles.
                    val domainId: JsonNode = JsonMapper.getMapper().readTree(answer)
                    // Multi-select: for example, "[3,7]" gives two answers. Each element is passed
                    // as the answer-id argument, and the description of the matching domain value
                    // is sent as the answer value.
                    if (domainId.isArray && attributeDefinition.isAllowMultiSelect) {
                        val domainValues: Collection<DomainValue> =
                            FormDefinitionStore.domainValuesByName[attributeDefinition.getReferenceDataTable()].values
                        domainId.forEach { jsonNode ->
                            val domainValue =
                                domainValues.firstOrNull {
                                    // Only Long ids can match. With no match the description is
                                    // null, so the answer value is sent empty.
                                    it.id is Long && jsonNode.asLong() == it.id
                                }
                            add(
                                createInspectionAnswer(
                                    jsonNode.asInt(),
                                    domainValue?.description,
                                    domainItem.externalDomainItemId!!,
                                    cityworksTemplateQuestion.questionId!!,
                                ),
                            )
                        }
                    } else {
                        // With no reference table, the raw text is sent whatever JSON type it
                        // parsed as; for example, "12" is sent as 12.
                        if (attributeDefinition.getReferenceDataTable().isNullOrEmpty()) {
                            val answerString =
                                if (attributeDefinition.getType() == FieldType.FieldTypeBoolean.name) {
                                    // Only the exact text "true" gives CHECKED; "false", "TRUE" or
                                    // anything else gives UNCHECK.
                                    if (answer == "true") {
                                        QuestionAnswerFormat.CHECKED.name
                                    } else {
                                        QuestionAnswerFormat.UNCHECK.name
                                    }
                                } else {
                                    answer
                                }

                            add(
                                createInspectionAnswer(
                                    cityworksInspectionAnswer?.answerId,
                                    answerString,
                                    domainItem.externalDomainItemId!!,
                                    cityworksTemplateQuestion.questionId!!,
                                ),
                            )
                            return@apply
                        }
                        // Single-select: the parsed node is the domain id, so "5" sends 5 as the
                        // answer-id argument and the description of domain value 5 as the answer
                        // value.
                        val domainValues: Collection<DomainValue> =
                            FormDefinitionStore.domainValuesByName[attributeDefinition.getReferenceDataTable()].values
                        val domainValue =
                            domainValues.firstOrNull {
                                it.id is Long && domainId.asLong() == it.id
                            }
                        add(
                            createInspectionAnswer(
                                domainId.asInt(),
                                domainValue?.description,
                                domainItem.externalDomainItemId!!,
                                cityworksTemplateQuestion.questionId!!,
                            ),
                        )
                    }
                }
            } catch (e: IOException) {
                // Text that cannot be parsed is accepted only for string fields and is sent
                // unchanged, for example hello. Any other field type adds no answer and only logs.
                if (attributeDefinition.type == FieldType.FieldTypeString.name) {
                    add(
                        createInspectionAnswer(
                            cityworksInspectionAnswer?.answerId,
                            answer,
                            domainItem.externalDomainItemId!!,
                            cityworksTemplateQuestion.questionId!!,
                        ),
                    )
                } else {
                    AppLog.logFatal("Error While converting to Cityworks object - ${e.message}")
                }
            }
        }

    /**
     * Builds a request to create the inspection under a parent inspection, using the parent's
     * Cityworks id. toInt throws if that id is not numeric.
     */
    private fun buildInspectionFromParent(
        parentDomainItem: DomainItem,
        currentDomainItem: DomainItem,
    ): CreateInspectionFromInspection {
        // A missing type or uid becomes an empty string and a non-numeric sid becomes 0. The same
        // three values fill both the entity fields and the feature fields.
        val entityType = currentDomainItem.values["entityType"]?.toString() ?: ""
        val entitySid = currentDomainItem.values["entitySid"]?.toString()?.toIntOrNull() ?: 0
        val entityUid = currentDomainItem.values["entityUid"]?.toString() ?: ""
        val templateId = currentDomainItem.values["inspectionTemplate"]?.toString()?.toIntOrNull() ?: 0

        val createInspection =
            CreateInspectionFromInspection(
                inspTemplateId = templateId,
                entityType = entityType,
                entity =
                    WorkOrderEntity().apply {
                        this.entitySid = entitySid
                        this.entityUid = entityUid
                        this.entityType = entityType
                        featureId = entitySid
                        featureUid = entityUid
                        featureType = entityType
                    },
                getGisData = true,
                x = currentDomainItem.geometry.toPoint().x,
                y = currentDomainItem.geometry.toPoint().y,
                inspectionId = parentDomainItem.externalDomainItemId!!.toInt(),
            )

        applyItemValues(createInspection, currentDomainItem)
        return createInspection
    }

    /**
     * Takes the current item first, unlike the other two parent builders. The service request id
     * comes from the parent's external id, and a non-numeric id gives 0 instead of throwing.
     */
    private fun buildInspectionFromServiceRequest(
        currentDomainItem: DomainItem,
        parentDomainItem: DomainItem,
    ): CreateInspectionFromServiceRequest {
        val entityType = currentDomainItem.values["entityType"]?.toString() ?: ""
        val entitySid = currentDomainItem.values["entitySid"]?.toString()?.toIntOrNull() ?: 0
        val entityUid = currentDomainItem.values["entityUid"]?.toString() ?: ""
        val templateId = currentDomainItem.values["inspectionTemplate"]?.toString()?.toIntOrNull() ?: 0

        val createInspection =
            CreateInspectionFromServiceRequest(
                inspTemplateId = templateId,
                entityType = entityType,
                entity =
                    WorkOrderEntity().apply {
                        this.entitySid = entitySid
                        this.entityUid = entityUid
                        this.entityType = entityType
                        featureId = entitySid
                        featureUid = entityUid
                        featureType = entityType
                    },
                x = currentDomainItem.geometry.toPoint().x,
                y = currentDomainItem.geometry.toPoint().y,
                getGisData = true,
                requestId =
                    parentDomainItem.externalDomainItemId
                        .toIntOrNull() ?: 0,
            )

        applyItemValues(createInspection, currentDomainItem)
        return createInspection
    }

    /**
     * The parent's external id is sent twice: as the text workOrderId and, converted with toLong,
     * as workOrderSid. The conversion throws if the id is not numeric.
     */
    private fun buildInspectionFromWorkOrder(
        parentDomainItem: DomainItem,
        currentDomainItem: DomainItem,
    ): CreateInspectionFromWorkOrder {
        val entityType = currentDomainItem.values["entityType"]?.toString() ?: ""
        val entitySid = currentDomainItem.values["entitySid"]?.toString()?.toIntOrNull() ?: 0
        val entityUid = currentDomainItem.values["entityUid"]?.toString() ?: ""
        val templateId = currentDomainItem.values["inspectionTemplate"]?.toString()?.toIntOrNull() ?: 0

        val createInspection =
            CreateInspectionFromWorkOrder(
                inspTemplateId = templateId,
                entityType = entityType,
                entity =
                    WorkOrderEntity().apply {
                        this.entitySid = entitySid
                        this.entityUid = entityUid
                        this.entityType = entityType
                        featureId = entitySid
                        featureUid = entityUid
                        featureType = entityType
                    },
                x = currentDomainItem.geometry.toPoint().x,
                y = currentDomainItem.geometry.toPoint().y,
                getGisData = true,
                workOrderId = parentDomainItem.externalDomainItemId,
                workOrderSid = parentDomainItem.externalDomainItemId!!.toLong(),
            )

        applyItemValues(createInspection, currentDomainItem)
        return createInspection
    }

    /**
     * Used when there is no linked parent. Coordinates come from CommonUtil.getProjectedGeometry,
     * whereas the parent builders take them directly from the item's geometry.
     */
    private fun buildCreateInspection(currentDomainItem: DomainItem): CreateInspection {
        val entityType = currentDomainItem.values["entityType"]?.toString() ?: ""
        val entitySid = currentDomainItem.values["entitySid"]?.toString()?.toIntOrNull() ?: 0
        val entityUid = currentDomainItem.values["entityUid"]?.toString() ?: ""
        val mapGeometry: MapGeometry = CommonUtil.getProjectedGeometry(currentDomainItem)
        val templateId =
            currentDomainItem.values["inspectionTemplate"]
                ?.toString()
                ?.toIntOrNull() ?: 0

        val createInspection =
            CreateInspection(
                inspTemplateId = templateId,
                entityType = entityType,
                entity =
                    WorkOrderEntity().apply {
                        this.entitySid = entitySid
                        this.entityUid = entityUid
                        this.entityType = entityType
                        featureId = entitySid
                        featureUid = entityUid
                        featureType = entityType
                    },
                x = mapGeometry.toPoint().x,
                y = mapGeometry.toPoint().y,
                getGisData = true,
            )

        applyItemValues(createInspection, currentDomainItem)
        return createInspection
    }

    /**
     * Builds the update for an item that already exists in Cityworks. It requires a numeric
     * externalId and an Int under inspTemplateId, which pushNewInspectionAndUpdateLocal stores.
     */
    private fun buildUpdateInspection(domainItem: DomainItem): UpdateInspection {
        val domainValues: Collection<DomainValue> =
            FormDefinitionStore.domainValuesByName["cw_ct_inspreso"].values
        // Looks up the resolution in the cw_ct_inspreso domain table by comparing each id with the
        // text of values["resolution"]. The matching description is what gets sent; it is null
        // when nothing matches or the value is missing.
        val domainValue = domainValues.firstOrNull { it.id == domainItem.values["resolution"]?.toString() }
        val resolutionDesc = domainValue?.description
        val updateInspection =
            UpdateInspection(
                inspectedBySid =
                    domainItem.values["inspectedBySid"]?.toString()?.toIntOrNull(),
                inspectionDate = domainItem.values["inspDate"]?.toString(),
                inspectionId =
                    domainItem.externalId!!.toInt(),
                inspTemplateId = domainItem.values["inspTemplateId"] as Int,
            )
        applyItemValues(updateInspection, domainItem)
        // The finish dates are set after applyItemValues and converted the same way as
        // prjStartDate, with a missing value giving an empty string.
        updateInspection.projectedFinishDate =
            domainItem.values["prjFinishDate"]?.toString()?.let { JsonMapper.convertFlexibleToLocal(it) } ?: ""
        updateInspection.actualFinishDate =
            domainItem.values["actFinishDate"]?.toString()?.let { JsonMapper.convertFlexibleToLocal(it) } ?: ""
        updateInspection.resolution = resolutionDesc
        return updateInspection
    }

    /**
     * A null unityId becomes 0 before both ids pass through CommonUtil.negateId, and a null value
     * is sent as an empty string. inspectionId must be numeric, or toInt throws.
     */
    fun createInspectionAnswer(
        unityId: Int?,
        value: String?,
        inspectionId: String,
        attributeId: Int,
    ) =
        InspectionAnswer(
            answerId = CommonUtil.negateId(unityId ?: 0).toInt(),
            answerValue = value.orEmpty(),
            inspectionId = inspectionId.toInt(),
            questionId = CommonUtil.negateId(attributeId).toInt(),
        )

    /**
     * Entry point for items that have no Cityworks inspection yet. It creates the inspection,
     * records the new id locally, then runs updateInspection to send the answers and the remaining
     * fields.
     */
    suspend fun pushNewInspectionAndUpdateLocal(
        cityworksApi: CityworksApi,
        domainItem: DomainItem,
    ) {
        // Read now so it can be stored as an Int under inspTemplateId, which buildUpdateInspection
        // and updateInspection cast directly.
        val inspectionTemplateId =
            domainItem.values["inspectionTemplate"]
                ?.toString()
                ?.toIntOrNull() ?: 0
        val response = createInspection(cityworksApi, domainItem)
        val newInspectionId = response?.inspectionId ?: 0
        // The value 0 covers both a null response and a zero id. The item is left unchanged, so it
        // stays in getNewDomainItems.
        if (newInspectionId == 0) {
            AppLog.logFatal("Failed to create Cityworks Inspection for Domain Item: ${domainItem.id}")
            return
        }
        // Only the projected dates are copied back from the create response;
        // all other details are sent afterwards by updateInspection.
        domainItem.apply {
            // Setting externalId takes the item out of getNewDomainItems. UNSYNCED together with
            // externalDomainItemId puts it in getUnsyncedDomainItems until an update succeeds.
            externalDomainItemId = newInspectionId.toString()
            externalId = newInspectionId.toString()
            externalDomainItemUrl = CityworksApiUrl.getApiUrl() + "services/Ams/Inspection/ByIds"
            putValue("inspectionId", newInspectionId.toString())
            putValue("inspTemplateId", inspectionTemplateId)
            response?.prjStartDate?.let { putValue("prjStartDate", it) }
            response?.prjFinishDate?.let { putValue("prjFinishDate", it) }
            putValue("SYNC_STATUS", "UNSYNCED")
            // The id stays in State's modified set until updateInspection succeeds and removes it.
            State.getInstance().addModifiedDomainItemId(id)
            // Saved before the update call, so the Cityworks id is kept locally even if the update
            // then fails.
            saveInTransaction(true)
            AppLog.logInfo("Successfully Created Cityworks Inspection id: $newInspectionId")
        }
        updateInspection(cityworksApi, domainItem)
    }

    /**
     * Sends the full state of an item that already exists in Cityworks. The steps run in order:
     * load or fetch answers, build the request, attach the entity, send the update, then record
     * success and push comments and costs. It can also be called directly for items from
     * getUnsyncedDomainItems.
     */
    suspend fun updateInspection(
        cityworksApi: CityworksApi,
        domainItem: DomainItem,
    ) {
        // Local answers are keyed by the Cityworks inspection id; a null external id gives an
        // empty list.
        var cityworksInspectionAnswers: List<CityworksInspectionAnswers> =
            domainItem.externalDomainItemId?.let {
                CityworksInspectionAnswers.findByInspectionId(it.toInt())
            }
                ?: listOf()

        // The cast requires an Int stored under inspTemplateId, as pushNewInspectionAndUpdateLocal
        // does.
        val inspectionTemplateId = domainItem.values["inspTemplateId"] as Int
        val cityworksTemplateQuestions: List<CityworksTemplateQuestion> =
            CityworksTemplateQuestion.findByTemplateId(inspectionTemplateId)

        // Fetch the answers from Cityworks when none are stored locally or some have no answer id yet.
        if ((cityworksInspectionAnswers.isEmpty() || cityworksInspectionAnswers.any { it.answerId == null })
            && cityworksTemplateQuestions.isNotEmpty()
        ) {
            val externalDomainItemId: Int = domainItem.externalDomainItemId!!.toInt()
            AppLog.logInfo("New Inspection Answers...")
            val response = cityworksApi.fetchInspectionAnswers(listOf(externalDomainItemId))

            // A failed fetch returns before any update, so the item stays UNSYNCED and keeps its
            // modified-id entry.
            if (response.isFailure) {
                AppLog.logFatal("Failed to received Cityworks Answers for Inspection id: $externalDomainItemId")
                return
            }
            InspectionSync.persistInspectionAnswers(
                response.value ?: emptyList(),
                true,
            )
            // Reloaded so the answer ids from the fetched data can be matched to questions below.
            cityworksInspectionAnswers =
                CityworksInspectionAnswers.findByInspectionId(
                    domainItem.externalDomainItemId!!.toInt(),
                )
        }

        val updateInspection = buildUpdateInspection(domainItem)
        // The list is non-null because applyItemValues created it inside buildUpdateInspection.
        updateInspection.answers?.let { answerList ->
            if (cityworksTemplateQuestions.isNotEmpty()) {
                val attributeDefinitions = CommonUtil.getAttributeDefinitions(domainItem.workOrderTypeId)
                for (question in cityworksTemplateQuestions) {
                    // A question whose column has no attribute definition is skipped. A null
                    // definitions map skips every question.
                    val attributeDefinition = attributeDefinitions?.get(question.attributeColumnName)
                    if (attributeDefinition != null) {
                        val cityworksInspectionAnswer =
                            cityworksInspectionAnswers.firstOrNull {
                                // The stored answer is matched by question id. When there is none,
                                // buildAnswers receives null and uses 0 as the answer id.
                                it.questionId == question.questionId
                            }
                        val answers =
                            buildAnswers(
                                attributeDefinition,
                                question,
                                domainItem,
                                cityworksInspectionAnswer,
                            )
                        answerList.addAll(answers)
                    }
                }
            }
        }

        // pushNewInspectionAndUpdateLocal stores this id as text; a missing or non-numeric value
        // gives 0.
        val updateInspectionId = domainItem.values["inspectionId"]?.toString()?.toIntOrNull() ?: 0
        val entityType = domainItem.values["entityType"]?.toString() ?: ""
        val entityUid = domainItem.values["entityUid"]?.toString() ?: ""

        // The entity is attached only when a uid is present. A failed attach is reported but does
        // not stop the update.
        if (entityUid.length > 0) {
            addInspectionEntity(cityworksApi, updateInspectionId, entityType, entityUid)
        }

        val response = cityworksApi.updateInspection(updateInspection)
        // The same failure rule as addInspectionEntity applies. Returning here leaves SYNC_STATUS
        // as UNSYNCED and the modified id in place, so the item can be retried.
        if (response.isFailure && response.value.isNullOrEmpty()) {
            AppLog.logFatal("Failed to Update Inspection id: ${updateInspection.inspectionId}")
            if (response.errorCode == 2) {
                AppLog.logFatal("Failed to update Cityworks Inspection due to insufficient create permissions.")
                Platform.getInstance<Platform>()
                    .showToastText(
                        "Failed to update Cityworks Inspection due to insufficient create permissions. Please contact your Cityworks Administrator.",
                        1,
                    )
            } else {
                AppLog.logFatal("Cityworks Inspection Update API Failed: `${response.message}` (${response.errorCode})")
                Platform.getInstance<Platform>()
                    .showToastText(
                        "Failed to update Cityworks Inspection: `${response.message}` Please contact your Cityworks Administrator.",
                        1,
                    )
            }
            return
        }
        // Reached only after a successful update. Marking the item SYNCED removes it from
        // getUnsyncedDomainItems.
        domainItem.putValue("SYNC_STATUS", "SYNCED")
        domainItem.saveInTransaction(true)
        State.getInstance().removeModifiedDomainItemId(domainItem.id)
        AppLog.logInfo("Successfully Updated Cityworks Inspection id: $updateInspectionId")

        // Comments and then costs are pushed only once the inspection update has succeeded.
        CommentsSync.inspectionCommentsPush(cityworksApi, listOf(domainItem))
        CostsSync.inspectionCostsPush(cityworksApi, listOf(domainItem))
    }
}
