/*
 * Implements CityworksApi by pointing a shared service field on a domain helper at this instance,
 * then calling that helper, so the assignment has to come before each delegated call. The three
 * execute methods turn OkHttp's asynchronous enqueue into suspending calls: each callback path
 * resumes the continuation with an Answer whose outcome comes from the Status field of the JSON
 * body. A Status of 3 (INVALID_CREDENTIALS) clears the token held by CityworksTokenManager,
 * fetches a new one and replays the request through withToken. withToken swaps the token field in
 * the form or multipart body made by buildFormRequest or buildUploadRequest. The two Json
 * instances differ only in how nulls are handled.
 */
package com.welvavex.cityworks.api

import com.welvavex.cityworks.api.models.ActivityLink
import com.welvavex.cityworks.api.models.ActivityLinkActivityType
import com.welvavex.cityworks.api.models.AllLayers
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.CategoryCustField
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.CustFieldCategoryBase
import com.welvavex.cityworks.api.models.GISLayer
import com.welvavex.cityworks.api.models.InspTempEntityBase
import com.welvavex.cityworks.api.models.InspTemplateBase
import com.welvavex.cityworks.api.models.InspectionBase
import com.welvavex.cityworks.api.models.PostWorkorderTask
import com.welvavex.cityworks.api.models.PreferenceDomain
import com.welvavex.cityworks.api.models.ProblemLeafBase
import com.welvavex.cityworks.api.models.ProjectNameDescription
import com.welvavex.cityworks.api.models.ReqCustField
import com.welvavex.cityworks.api.models.RequestBase
import com.welvavex.cityworks.api.models.SimpleGisServiceInfo
import com.welvavex.cityworks.api.models.WOTask
import com.welvavex.cityworks.api.models.WorkOrderBase
import com.welvavex.cityworks.api.models.WorkOrderTaskCodes
import com.welvavex.cityworks.api.models.WorkOrderTaskTemplate
import com.welvavex.cityworks.api.models.attachment.InspAttachment
import com.welvavex.cityworks.api.models.attachment.ServiceRequestAttachment
import com.welvavex.cityworks.api.models.attachment.WOAttachment
import com.welvavex.cityworks.api.models.authorization.LicensedFeature
import com.welvavex.cityworks.api.models.authorization.LicensedService
import com.welvavex.cityworks.api.models.costs.inspection.AddInspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.AddInspectionLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddRequestLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderMaterialCost
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.InspectionLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.RequestLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import com.welvavex.cityworks.api.models.crew.CrewBase
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.cityworks.api.models.entity.AssetAlias
import com.welvavex.cityworks.api.models.entity.Configuration
import com.welvavex.cityworks.api.models.entity.EntityConfiguration
import com.welvavex.cityworks.api.models.entity.PWEntity
import com.welvavex.cityworks.api.models.entity.PWModule
import com.welvavex.cityworks.api.models.form.InspectionAnswer
import com.welvavex.cityworks.api.models.form.template.InspTemplateQA
import com.welvavex.cityworks.api.models.inspection.AddComments
import com.welvavex.cityworks.api.models.inspection.CommentRecord
import com.welvavex.cityworks.api.models.inspection.CommentsByIds
import com.welvavex.cityworks.api.models.inspection.CreateInspection
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromInspection
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromServiceRequest
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromWorkOrder
import com.welvavex.cityworks.api.models.inspection.UpdateInspection
import com.welvavex.cityworks.api.models.query.SavedQuery
import com.welvavex.cityworks.api.models.relates.ByTableName
import com.welvavex.cityworks.api.models.relates.RelEmpToField
import com.welvavex.cityworks.api.models.servicerequest.AddServiceRequestComments
import com.welvavex.cityworks.api.models.servicerequest.create.UpdateServiceRequest
import com.welvavex.cityworks.api.models.workorder.AddWorkOrderComments
import com.welvavex.cityworks.api.models.workorder.WOCustField
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntities
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import com.welvavex.cityworks.api.models.workorder.create.CreateWOFromInspection
import com.welvavex.cityworks.api.models.workorder.create.CreateWOFromServiceRequest
import com.welvavex.cityworks.api.models.workorder.create.CreateWOFromWorkOrder
import com.welvavex.cityworks.api.models.workorder.create.CreateWorkOrder
import com.welvavex.cityworks.api.models.workorder.create.UpdateWorkOrder
import com.welvavex.cityworks.api.models.workorder.entities.PostWorkOrderEntity
import com.welvavex.cityworks.api.models.workorder.entities.UpdateWorkOrderEntity
import com.welvavex.cityworks.api.models.workorder.templates.ByIds
import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateBase
import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateName
import com.welvavex.cityworks.api.services.ams.Attachments
import com.welvavex.cityworks.api.services.ams.CategoryCustomField
import com.welvavex.cityworks.api.services.ams.Codes
import com.welvavex.cityworks.api.services.ams.Crew
import com.welvavex.cityworks.api.services.ams.Designer
import com.welvavex.cityworks.api.services.ams.Employee
import com.welvavex.cityworks.api.services.ams.Entity
import com.welvavex.cityworks.api.services.ams.Equipment
import com.welvavex.cityworks.api.services.ams.EquipmentCostService
import com.welvavex.cityworks.api.services.ams.Inspection
import com.welvavex.cityworks.api.services.ams.InspectionTemplate
import com.welvavex.cityworks.api.services.ams.LaborCostService
import com.welvavex.cityworks.api.services.ams.Material
import com.welvavex.cityworks.api.services.ams.MaterialCostService
import com.welvavex.cityworks.api.services.ams.Projects
import com.welvavex.cityworks.api.services.ams.Relates
import com.welvavex.cityworks.api.services.ams.ServiceRequest
import com.welvavex.cityworks.api.services.ams.ServiceRequestTemplate
import com.welvavex.cityworks.api.services.ams.Tasks
import com.welvavex.cityworks.api.services.ams.UniversalCustomField
import com.welvavex.cityworks.api.services.ams.WorkOrder
import com.welvavex.cityworks.api.services.ams.WorkOrderTemplate
import com.welvavex.cityworks.api.services.general.ActivityLinkService
import com.welvavex.cityworks.api.services.general.Authentication
import com.welvavex.cityworks.api.services.general.Authorization
import com.welvavex.cityworks.api.services.general.Query
import com.welvavex.cityworks.api.services.gis.MapServices
import com.welvavex.cityworks.api.support.CityworksResponse
import com.welvavex.cityworks.api.support.InspectionAnswerResponse
import com.welvavex.cityworks.api.support.InspectionListResponse
import com.welvavex.cityworks.api.support.InspectionQueryResponse
import com.welvavex.cityworks.api.support.InspectionUserQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestUserQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderUserQueryResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * This class provides an implementation of the CityworksApi interface.
 * It handles authentication and API calls to the Cityworks service.
 * 
 * @param baseUrl The base URL for the Cityworks API
 */
class CityworksAPIService(
    val baseUrl: String,
) : CityworksApi {

    /**
     * HTTP_METHOD_POST is used by both request builders. HEADER_ACCEPT_ALL goes only on multipart
     * uploads; form requests ask for application/json instead.
     */
    companion object {
        private const val HEADER_ACCEPT = "Accept"
        private const val HEADER_ACCEPT_ALL = "*/*"
        private const val HTTP_METHOD_POST = "POST"
    }

    /**
     * Different status codes for the service
     */
    enum class StatusCode(val value: Int) {
        /**
         * These numbers are compared against the Status field of response bodies, and OK is the
         * only success code. The execute methods report a status outside this enum as error code
         * 1.
         */
        CONNECTION_ERROR(-1),
        OK(0),
        ERROR(1),
        UNAUTHORIZED(2),
        INVALID_CREDENTIALS(3)
    }

    // OkHttp client with timeouts
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Decodes responses in the execute methods. Because coerceInputValues is off, a null for a
     * non-null property or an unknown enum name fails decoding, which executeParsedRequest reports
     * as Serialization Error. ignoreUnknownKeys lets models declare only the fields they read, and
     * explicitNulls writes null properties as JSON null when encoding.
     */
    val json = Json {
        explicitNulls = true
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = false
        encodeDefaults = true
        allowStructuredMapKeys = false
        prettyPrint = false
    }

    /**
     * Has the same settings as json except explicitNulls = false. Null properties are left out
     * when encoding, and absent fields decode as null for nullable properties that have no
     * default.
     */
    val jsonWithoutNull = Json {
        explicitNulls = false
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = false
        encodeDefaults = true
        allowStructuredMapKeys = false
        prettyPrint = false
    }

    /**
     * Like the other delegating overrides, it first sets the helper's shared service field so the
     * helper's requests go through this instance. That field holds whichever instance assigned it
     * last.
     */
    override suspend fun isFeatureLicensed(featureId: LicensedFeature): Answer<Boolean> {
        Authorization.service = this
        return Authorization.licensedFeatureCheck(featureId = featureId)
    }

    override suspend fun fetchServiceLicenses(services: List<LicensedService>): Answer<Map<String, Boolean>> {
        Authorization.service = this
        return Authorization.licensedServicesCheck(services)
    }

    override suspend fun fetchAssetAliases(): Answer<List<AssetAlias>> {
        Entity.service = this
        return Entity.allAliases()
    }

    override suspend fun fetchEntitiesByGroups(entityGroups: List<String>): Answer<List<PWEntity>> {
        Entity.service = this
        return Entity.types(entityGroups)
    }

    override suspend fun fetchAllCodeDescs(): Answer<List<CodeDesc>> {
        WorkOrder.service = this
        return WorkOrder.statuses()
    }

    override suspend fun fetchModules(): Answer<List<PWModule>> {
        Entity.service = this
        return Entity.groups()
    }

    override suspend fun fetchEntitiesByCodes(codes: List<String>): Answer<Map<String, List<PWEntity>>> {
        Entity.service = this
        return Entity.pwEntities(codes)
    }

    override suspend fun fetchEntityConfigurations(configuration: Configuration): Answer<List<EntityConfiguration>> {
        Entity.service = this
        return Entity.configuration(configuration)
    }

    override suspend fun fetchCategoryCustomFields(categoryCustomFieldIds: List<Int>): Answer<List<CategoryCustField>> {
        CategoryCustomField.service = this
        return CategoryCustomField.byCustomFieldCategoryIds(categoryCustomFieldIds)
    }

    override suspend fun fetchCodeDescsByTypes(codeTypes: List<String>): Answer<Map<String, List<CodeDesc>>> {
        Codes.service = this
        return Codes.byCodeType(codeTypes)
    }

    override suspend fun fetchPreferenceDomains(): Answer<List<PreferenceDomain>> {
        Designer.service = this
        return Designer.preferences()
    }

    /**
     * Builds a filter from submitToId and statusList, then runs it as a service-request query.
     * Sorting and paging are passed through unchanged.
     */
    override suspend fun fetchServiceRequestQueryResponse(
        submitToId: Int,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
        statusList: List<String>,
    ): Answer<ServiceRequestQueryResponse> {
        Query.service = this
        // Appends each status in single quotes, separated by commas, and closes with ')' after the
        // last one: ["Open","Closed"] gives ('Open','Closed'). With an empty list the loop never
        // runs and openStr stays "(".
        var openStr = "("
        for ((index, value) in statusList.withIndex()) {
            openStr = if (index == statusList.size - 1) {
                "$openStr'$value')"
            } else {
                "$openStr'$value',"
            }
        }
        // \$submitToId stays a placeholder; its value is sent in the JSON fields
        val filterString = "ServiceRequest(SubmitToSid=\$submitToId AND Status IN $openStr)"
        // The filter refers to $submitToId by name, and the second argument supplies its value as
        // JSON, e.g. submitToId 42 gives {"submitToId":42}. trimIndent changes nothing in this
        // single-line string.
        return Query.serviceRequestQuery(
            filterString,
            "{\"submitToId\":$submitToId}".trimIndent(),
            sortField = sortField,
            sortDescending = sortDescending,
            page = page,
            pageSize = pageSize,
        )
    }

    /**
     * Builds the filter the same way as fetchServiceRequestQueryResponse, but against Inspection
     * records, and sends it through Query.inspectionQuery.
     */
    override suspend fun fetchDefaultInspectionQueryResponse(
        submitToId: Int,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
        statusList: List<String>,
    ): Answer<InspectionQueryResponse> {
        Query.service = this
        var openStr = "("
        for ((index, value) in statusList.withIndex()) {
            openStr = if (index == statusList.size - 1) {
                "$openStr'$value')"
            } else {
                "$openStr'$value',"
            }
        }
        // \$submitToId stays a placeholder; its value is sent in the JSON fields
        val filterString = "Inspection(SubmitToSid=\$submitToId AND Status IN $openStr)"
        return Query.inspectionQuery(
            filterString,
            "{\"submitToId\":$submitToId}".trimIndent(),
            sortField = sortField,
            sortDescending = sortDescending,
            page = page,
            pageSize = pageSize
        )
    }

    /**
     * Builds the filter the same way as fetchServiceRequestQueryResponse, but against WorkOrder
     * records, and sends it through Query.workOrderQuery.
     */
    override suspend fun fetchDefaultWorkOrderQueryResponse(
        submitToId: Int,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int,
        statusList: List<String>
    ): Answer<WorkOrderQueryResponse> {
        Query.service = this
        var openStr = "("
        for ((index, value) in statusList.withIndex()) {
            openStr = if (index == statusList.size - 1) {
                "$openStr'$value')"
            } else {
                "$openStr'$value',"
            }
        }
        // \$submitToId stays a placeholder; its value is sent in the JSON fields
        val filterString = "WorkOrder(SubmitToSid=\$submitToId AND Status IN $openStr)"
        return Query.workOrderQuery(
            filterString,
            "{\"submitToId\":$submitToId}".trimIndent(),
            sortField = sortField,
            sortDescending = sortDescending,
            page = page,
            pageSize = pageSize
        )
    }

    /**
     * Runs a saved query by its id instead of building a filter. Sorting and paging are forwarded
     * as they are.
     */
    override suspend fun fetchServiceRequestUserQueryResponse(
        queryId: Int,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int
    ): Answer<ServiceRequestUserQueryResponse> {
        Query.service = this
        return Query.serviceRequestUserQueryById(
            queryId,
            sortField = sortField,
            sortDescending = sortDescending,
            page = page,
            pageSize = pageSize
        )
    }

    override suspend fun fetchInspectionUserQueryResponse(
        queryId: Int,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int
    ): Answer<InspectionUserQueryResponse> {
        Query.service = this
        return Query.inspectionUserQueryById(
            queryId,
            sortField = sortField,
            sortDescending = sortDescending,
            page = page,
            pageSize = pageSize
        )
    }

    override suspend fun fetchWorkOrderUserQueryResponse(
        queryId: Int,
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int
    ): Answer<WorkOrderUserQueryResponse> {
        Query.service = this
        return Query.workOrderUserQueryById(
            queryId,
            sortField = sortField,
            sortDescending = sortDescending,
            page = page,
            pageSize = pageSize
        )
    }

    override suspend fun fetchLookupCodeDescs(): Answer<List<CodeDesc>> {
        ServiceRequest.service = this
        return ServiceRequest.statuses()
    }

    override suspend fun fetchRequests(requestIds: List<Int>): Answer<List<RequestBase>> {
        ServiceRequest.service = this
        return ServiceRequest.byIds(requestIds)
    }

    override suspend fun addServiceRequestComments(addServiceRequestComments: AddServiceRequestComments): Answer<String> {
        ServiceRequest.service = this
        return ServiceRequest.addComments(addServiceRequestComments)
    }

    /**
     * Not part of CityworksApi; includeInactive is handed to ServiceRequest.customFieldCategory
     * unchanged.
     */
    suspend fun fetchServiceRequestCustomFieldCategories(includeInactive: Boolean): Answer<List<CustFieldCategoryBase>> {
        ServiceRequest.service = this
        return ServiceRequest.customFieldCategory(includeInactive)
    }

    /**
     * Work orders have four creation entry points: plain, or from a service request, an inspection
     * or a parent work order. Each goes to its own WorkOrder method and returns a WorkOrderBase.
     */
    override suspend fun createWorkOrderFromServiceRequest(workOrder: CreateWOFromServiceRequest): Answer<WorkOrderBase> {
        WorkOrder.service = this

        return WorkOrder.createFromServiceRequest(workOrder)
    }

    override suspend fun createWorkOrderFromInspection(workOrder: CreateWOFromInspection): Answer<WorkOrderBase> {
        WorkOrder.service = this

        return WorkOrder.createFromInspection(workOrder)
    }

    override suspend fun createWorkOrderFromWorkOrder(workOrder: CreateWOFromWorkOrder): Answer<WorkOrderBase> {
        WorkOrder.service = this
        return WorkOrder.createFromParent(workOrder)
    }

    override suspend fun createWorkOrder(workOrder: CreateWorkOrder): Answer<WorkOrderBase> {
        WorkOrder.service = this
        return WorkOrder.create(workOrder)
    }

    override suspend fun updateWorkOrder(workOrder: UpdateWorkOrder): Answer<String> {
        WorkOrder.service = this
        return WorkOrder.update(workOrder)
    }

    /**
     * Work orders are addressed by String ids here, while fetchWorkOrderCustomFields and
     * uploadWorkOrderAttachment take Long sids.
     */
    override suspend fun fetchWorkOrders(workOrderIds: List<String>): Answer<List<WorkOrderBase>> {
        WorkOrder.service = this
        return WorkOrder.byIds(workOrderIds)
    }

    override suspend fun addWorkOrderComments(addWorkOrderComments: AddWorkOrderComments): Answer<String> {
        WorkOrder.service = this
        return WorkOrder.addComments(addWorkOrderComments)
    }

    /**
     * Not part of CityworksApi; it mirrors fetchServiceRequestCustomFieldCategories but for work
     * orders.
     */
    suspend fun fetchWorkOrderCustomFieldCategories(includeInactive: Boolean): Answer<List<CustFieldCategoryBase>> {
        WorkOrder.service = this
        return WorkOrder.customFieldCategory(includeInactive)
    }

    override suspend fun fetchCrewEquipmentIds(crewIds: List<Int>): Answer<Map<Int, List<Int>>> {
        Crew.service = this
        return Crew.equipment(crewIds)
    }

    override suspend fun fetchCrewEmployeeIds(crewIds: List<Int>): Answer<Map<Int, List<Int>>> {
        Crew.service = this
        return Crew.employees(crewIds)
    }

    override suspend fun fetchCrewMaterialIds(crewIds: List<Int>): Answer<Map<Int, List<Int>>> {
        Crew.service = this
        return Crew.material(crewIds)
    }

    override suspend fun fetchCrews(crewIds: List<Int>): Answer<List<CrewBase>> {
        Crew.service = this
        return Crew.byIds(crewIds)
    }

    override suspend fun fetchEquipment(equipmentIds: List<Int>): Answer<List<EquipmentBase>> {
        Equipment.service = this
        return Equipment.byIds(equipmentIds)
    }

    override suspend fun fetchMaterials(materialIds: List<Int>): Answer<List<MaterialBase>> {
        Material.service = this
        return Material.byIds(materialIds)
    }

    override suspend fun fetchEmployees(employeeIds: List<Int>): Answer<List<EmployeeBase>> {
        Employee.service = this
        return Employee.byIds(employeeIds)
    }

    override suspend fun fetchRequestCustomFields(requestIds: List<Int>): Answer<Map<Int, List<ReqCustField>>> {
        ServiceRequest.service = this
        return ServiceRequest.customFields(requestIds)
    }

    override suspend fun fetchCustomFieldDefinitions(
        domainIds: List<Int>,
        tableTypes: List<Int>
    ): Answer<List<CWFieldBase>> {
        UniversalCustomField.service = this
        return UniversalCustomField.byType(domainIds, tableTypes)
    }

    override suspend fun fetchWorkOrderStrings(workOrderIds: List<String>): Answer<Map<String, String>> {
        WorkOrder.service = this
        return WorkOrder.instructions(workOrderIds)
    }

    override suspend fun fetchWorkOrderCustomFields(workOrderSids: List<Long>): Answer<Map<String, List<WOCustField>>> {
        WorkOrder.service = this
        return WorkOrder.customFields(workOrderSids)
    }

    override suspend fun fetchWorkOrderTasks(workOrderIds: List<String>): Answer<List<WOTask>> {
        Tasks.service = this
        return Tasks.byWorkOrder(workOrderIds)
    }

    override suspend fun fetchTaskTemplates(
        taskSids: List<Int>
    ): Answer<List<WorkOrderTaskTemplate>> {
        Tasks.service = this
        return Tasks.templates(taskSids)
    }

    override suspend fun fetchWorkOrderTaskCodes(
        taskSids: List<Int>
    ): Answer<List<WorkOrderTaskCodes>> {
        Tasks.service = this
        return Tasks.codes(taskSids)
    }

    override suspend fun postWorkorderTask(postWorkorderTask: PostWorkorderTask): Answer<String> {
        Tasks.service = this
        return Tasks.update(postWorkorderTask)
    }

    override suspend fun fetchEmployeeIds(employeeSid: Int, domainId: Int): Answer<List<Int>> {
        Crew.service = this
        return Crew.byEmployee(employeeSid, domainId)
    }

    override suspend fun fetchWorkOrderAttachments(workOrderIds: List<String>): Answer<List<WOAttachment>> {
        Attachments.service = this
        return Attachments.workOrderAttachments(workOrderIds)
    }

    override suspend fun fetchInspectionAttachments(inspectionIds: List<Int>): Answer<List<InspAttachment>> {
        Attachments.service = this
        return Attachments.inspectionAttachments(inspectionIds)
    }

    override suspend fun fetchServiceRequestAttachments(requestIdsIds: List<Int>): Answer<List<ServiceRequestAttachment>> {
        Attachments.service = this
        return Attachments.serviceRequestAttachments(requestIdsIds)
    }

    override suspend fun uploadWorkOrderAttachment(
        workOrderSid: Long,
        file: File,
        fileFormat: String
    ): Answer<WOAttachment> {
        Attachments.service = this
        return Attachments.addWorkOrderAttachments(workOrderSid, file, fileFormat)
    }

    override suspend fun uploadInspectionAttachment(
        inspectionId: Int,
        file: File,
        fileFormat: String
    ): Answer<InspAttachment> {
        Attachments.service = this
        return Attachments.addInspectionAttachment(inspectionId, file, fileFormat)
    }

    override suspend fun uploadServiceRequestAttachment(
        requestId: Int,
        file: File,
        fileFormat: String
    ): Answer<ServiceRequestAttachment> {
        Attachments.service = this
        return Attachments.addServiceRequestAttachment(requestId, file, fileFormat)
    }

    override suspend fun fetchAttachmentPayload(attachmentIds: List<Int>): Answer<String> {
        Attachments.service = this
        return Attachments.deleteServiceRequestAttachments(attachmentIds)
    }

    override suspend fun fetchAttachmentText(attachmentIds: List<Int>): Answer<String> {
        Attachments.service = this
        return Attachments.deleteWorkOrderAttachments(attachmentIds)
    }

    override suspend fun fetchAttachmentData(attachmentIds: List<Int>): Answer<String> {
        Attachments.service = this
        return Attachments.deleteInspectionAttachments(attachmentIds)
    }

    override suspend fun fetchActivityLinks(
        activitySids: List<String>,
        activityType: ActivityLinkActivityType
    ): Answer<List<ActivityLink>> {
        ActivityLinkService.service = this
        return ActivityLinkService.byActivitySids(activitySids, activityType)
    }

    /**
     * Inspections follow the work-order pattern: created plain, or from a parent inspection, a
     * work order or a service request, each through its own Inspection method returning an
     * InspectionBase.
     */
    override suspend fun createInspection(inspection: CreateInspection): Answer<InspectionBase> {
        Inspection.service = this

        return Inspection.create(inspection)
    }

    override suspend fun updateInspection(inspection: UpdateInspection): Answer<String> {
        Inspection.service = this

        return Inspection.update(inspection)
    }

    override suspend fun createInspectionFromInspection(inspection: CreateInspectionFromInspection): Answer<InspectionBase> {
        Inspection.service = this

        return Inspection.createFromParent(inspection)
    }

    override suspend fun createInspectionFromWorkOrder(inspection: CreateInspectionFromWorkOrder): Answer<InspectionBase> {
        Inspection.service = this

        return Inspection.createFromWorkOrder(inspection)
    }

    override suspend fun createInspectionFromServiceRequest(inspection: CreateInspectionFromServiceRequest): Answer<InspectionBase> {
        Inspection.service = this

        return Inspection.createFromServiceRequest(inspection)
    }

    override suspend fun addComments(addComments: AddComments): Answer<CommentRecord> {
        Inspection.service = this

        return Inspection.addComments(addComments)
    }

    override suspend fun fetchCommentsByIds(commentsByIds: CommentsByIds): Answer<Map<String, List<CommentRecord>>> {
        Inspection.service = this

        return Inspection.commentsByIds(commentsByIds)
    }

    override suspend fun fetchInspections(inspectionIds: List<Int>): Answer<List<InspectionBase>> {
        Inspection.service = this
        return Inspection.byIds(inspectionIds)
    }

    override suspend fun fetchInspectionAnswers(inspectionIds: List<Int>): Answer<List<InspectionAnswer>> {
        Inspection.service = this
        return Inspection.answers(inspectionIds)
    }

    override suspend fun fetchInspectionTemplates(
        inspectionTemplateIds: List<Int>
    ): Answer<List<InspTemplateBase>> {
        InspectionTemplate.service = this

        return InspectionTemplate.templates(inspectionTemplateIds)
    }

    override suspend fun fetchInspectionTemplateQuestions(inspectionTemplateIds: List<Int>): Answer<List<InspTemplateQA>> {
        InspectionTemplate.service = this

        return InspectionTemplate.qa(inspectionTemplateIds)
    }

    override suspend fun fetchInspectionTemplateEntities(
        inspectionTemplateIds: List<Int>
    ): Answer<List<InspTempEntityBase>> {
        InspectionTemplate.service = this

        return InspectionTemplate.entityTypes(inspectionTemplateIds)
    }

    override suspend fun fetchInspectionTemplatesByEntityType(
        entityTypes: List<String>
    ): Answer<List<InspTemplateBase>> {
        InspectionTemplate.service = this

        return InspectionTemplate.templatesByEntityTypes(entityTypes)
    }

    /**
     * Both material and equipment work-order costs are read through EquipmentCostService here,
     * while adding a material cost goes through MaterialCostService.
     */
    override suspend fun fetchWorkOrderMaterialCosts(workOrderIds: List<String>): Answer<List<WorkOrderMaterialCost>> {
        EquipmentCostService.service = this

        return EquipmentCostService.materialWorkOrderCostsByWorkOrder(workOrderIds)
    }

    override suspend fun fetchWorkOrderEquipmentCosts(workOrderIds: List<String>): Answer<List<WorkOrderEquipmentCost>> {
        EquipmentCostService.service = this

        return EquipmentCostService.equipmentWorkOrderCostsByWorkOrder(workOrderIds)
    }

    override suspend fun fetchInspectionEquipmentCosts(inspectionIds: List<Int>): Answer<List<InspectionEquipmentCost>> {
        EquipmentCostService.service = this

        return EquipmentCostService.inspectionCostsByInspection(inspectionIds)
    }

    /**
     * Labor costs are added for work orders, requests and inspections through LaborCostService,
     * each returning a list of the cost type for that record kind.
     */
    override suspend fun addWorkOrderLaborCost(addWorkOrderLaborCost: AddWorkOrderLaborCost): Answer<List<WorkOrderLaborCost>> {
        LaborCostService.service = this

        return LaborCostService.addWorkOrderCosts(addWorkOrderLaborCost)
    }

    override suspend fun addRequestLaborCost(addRequestLaborCost: AddRequestLaborCost): Answer<List<RequestLaborCost>> {
        LaborCostService.service = this

        return LaborCostService.addRequestCosts(addRequestLaborCost)
    }

    override suspend fun addInspectionLaborCost(addInspectionLaborCost: AddInspectionLaborCost): Answer<List<InspectionLaborCost>> {
        LaborCostService.service = this

        return LaborCostService.addInspectionCosts(addInspectionLaborCost)
    }

    override suspend fun addWorkOrderEquipmentCost(addWorkOrderEquipmentCost: AddWorkOrderEquipmentCost): Answer<List<WorkOrderEquipmentCost>> {
        EquipmentCostService.service = this

        return EquipmentCostService.addWorkOrderCosts(addWorkOrderEquipmentCost)
    }

    override suspend fun addInspectionEquipmentCost(addInspectionEquipmentCost: AddInspectionEquipmentCost): Answer<List<InspectionEquipmentCost>> {
        EquipmentCostService.service = this

        return EquipmentCostService.addInspectionCosts(addInspectionEquipmentCost)
    }

    override suspend fun addWorkOrderMaterialCost(addWorkOrderMaterialCost: AddWorkOrderMaterialCost): Answer<List<WorkOrderMaterialCost>> {
        MaterialCostService.service = this

        return MaterialCostService.addWorkOrderCosts(addWorkOrderMaterialCost)
    }

    override suspend fun checkLaborCostsLocked(laborCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        LaborCostService.service = this

        return LaborCostService.deleteWorkOrderCosts(laborCostIds)
    }

    override suspend fun checkLaborCostsInUse(laborCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        LaborCostService.service = this

        return LaborCostService.deleteRequestCosts(laborCostIds)
    }

    override suspend fun fetchInspectionLaborCosts(inspectionIds: List<Int>): Answer<List<InspectionLaborCost>> {
        LaborCostService.service = this

        return LaborCostService.inspectionCostsByInspection(inspectionIds)
    }

    override suspend fun fetchWorkOrderLaborCosts(workOrderIds: List<String>): Answer<List<WorkOrderLaborCost>> {
        LaborCostService.service = this

        return LaborCostService.workOrderCostsByWorkOrder(workOrderIds)
    }

    override suspend fun fetchRequestLaborCosts(requestIds: List<Int>): Answer<List<RequestLaborCost>> {
        LaborCostService.service = this

        return LaborCostService.requestCostsByRequest(requestIds)
    }

    override suspend fun fetchLaborCostFlags(laborCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        LaborCostService.service = this

        return LaborCostService.deleteInspectionCosts(laborCostIds)
    }

    override suspend fun fetchWorkOrderTemplatesByIds(templateByIds: ByIds): Answer<List<WOTemplateBase>> {
        WorkOrderTemplate.service = this

        return WorkOrderTemplate.byWoTemplateIds(templateByIds)
    }

    /**
     * Not part of CityworksApi; entityTypes and category are handed to WorkOrderTemplate
     * unchanged.
     */
    suspend fun fetchWorkOrderTemplateNames(entityTypes: List<String>, category: String): Answer<List<WOTemplateName>> {
        WorkOrderTemplate.service = this

        return WorkOrderTemplate.templateNamesByEntityTypes(entityTypes, category)
    }

    suspend fun fetchAllWorkOrderTemplateNames(entityTypes: List<String>): Answer<List<WOTemplateName>> {
        return fetchWorkOrderTemplateNames(entityTypes, "")
    }

    override suspend fun fetchGisLayers(allLayers: AllLayers): Answer<List<GISLayer>> {
        MapServices.service = this

        return MapServices.allLayers(allLayers)
    }

    override suspend fun updateServiceRequest(serviceRequest: UpdateServiceRequest): Answer<String> {
        ServiceRequest.service = this

        return ServiceRequest.update(serviceRequest)
    }

    override suspend fun submitPayload(payload: String): Answer<String> {
        Inspection.service = this

        return Inspection.addEntity(payload)
    }

    override suspend fun fetchCodeDescList(): Answer<List<CodeDesc>> {
        Inspection.service = this

        return Inspection.priorities()
    }

    override suspend fun fetchCodeDescs(): Answer<List<CodeDesc>> {
        WorkOrder.service = this

        return WorkOrder.priorities()
    }

    override suspend fun fetchStatusCodeDescs(): Answer<List<CodeDesc>> {
        Inspection.service = this

        return Inspection.statuses()
    }

    override suspend fun fetchMaterialCostFlags(materialCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        MaterialCostService.service = this

        return MaterialCostService.deleteWorkOrderCosts(materialCostIds)
    }

    override suspend fun fetchInspectionEquipmentFlags(equipmentCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        EquipmentCostService.service = this

        return EquipmentCostService.deleteWorkOrderCosts(equipmentCostIds)
    }

    override suspend fun fetchEquipmentCostFlags(equipmentCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        EquipmentCostService.service = this

        return EquipmentCostService.deleteInspectionCosts(equipmentCostIds)
    }

    override suspend fun updateWorkOrderEntity(updateWorkOrderEntity: UpdateWorkOrderEntity): Answer<WorkOrderEntity> {
        WorkOrder.service = this

        return WorkOrder.updateEntity(updateWorkOrderEntity)
    }

    override suspend fun postWorkOrderEntityIds(postWorkOrderEntity: PostWorkOrderEntity): Answer<List<String>> {
        WorkOrder.service = this

        return WorkOrder.removeEntities(postWorkOrderEntity)
    }

    override suspend fun postWorkOrderEntities(postWorkOrderEntity: PostWorkOrderEntity): Answer<List<WorkOrderEntity>> {
        WorkOrder.service = this

        return WorkOrder.addEntities(postWorkOrderEntity)
    }

    override suspend fun saveWorkOrderEntities(
        workOrderEntities: WorkOrderEntities
    ): Answer<List<WorkOrderEntity>> {
        WorkOrder.service = this

        return WorkOrder.entities(workOrderEntities)
    }

    override suspend fun fetchSavedQueries(
        createdOnly: Boolean,
        includeQuery: Boolean,
        queryTypes: List<String>
    ): Answer<List<SavedQuery>> {
        Query.service = this

        return Query.savedQueries(createdOnly, includeQuery, queryTypes)
    }

    override suspend fun fetchGisServices(): Answer<List<SimpleGisServiceInfo>> {
        MapServices.service = this

        return MapServices.forUser()
    }

    override suspend fun fetchProblemLeaves(problemSids: List<Int>): Answer<List<ProblemLeafBase>> {
        ServiceRequestTemplate.service = this

        return ServiceRequestTemplate.byIds(problemSids)
    }

    override suspend fun fetchProjectNameDescriptions(domainIds: List<Int>): Answer<List<ProjectNameDescription>> {
        Projects.service = this

        return Projects.projectsQuickView(domainIds)
    }

    override suspend fun fetchRelatedEmployeeFields(byTableName: ByTableName): Answer<List<RelEmpToField>> {
        Relates.service = this

        return Relates.byTableName(byTableName)
    }

    /**
     * Not an override. CityworksTokenManager.getToken calls it on a fresh instance and caches the
     * returned value only when the Answer succeeds.
     */
    suspend fun login(loginName: String, gisToken: String, gisTokenUrl: String): Answer<String> {
        Authentication.service = this

        return Authentication.authenticateGisToken(loginName, gisToken, gisTokenUrl)
    }

    /**
     * Sends the request asynchronously and suspends until a callback resumes the continuation with
     * an Answer holding the decoded body. Each path must resume exactly once. A second resume
     * throws IllegalStateException, and a path that never resumes leaves the caller suspended,
     * since suspendCoroutine does not react to cancellation.
     */
    suspend fun <T> executeParsedRequest(
        request: Request,
        serializer: KSerializer<out T>
    ): Answer<T> = suspendCoroutine { continuation ->
        client.newCall(request).enqueue(
            object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // string() reads the whole body into memory and closes it. The local name json
                    // shadows the Json property, which is why the decode below qualifies it with
                    // this@CityworksAPIService.
                    val json = response.body?.string()
                    if (json.isNullOrEmpty().not()) {
                        try {
                            val result: T = this@CityworksAPIService.json.decodeFromString(serializer, json!!)
                            // T is expected to implement CityworksResponse to supply status and
                            // message. Only SerializationException is caught below, so a type that
                            // fails this cast is not turned into an error Answer.
                            val statusCode = (result as CityworksResponse).status
                            val statusMessage = result.message

                            // Status 0 succeeds with the decoded object, and 3 hands the
                            // continuation to the token retry instead of resuming here. Status 2
                            // fails with code 2 except for the two inspection response types, and
                            // any other status fails.
                            when (statusCode) {
                                StatusCode.OK.value -> continuation.resume(Answer(result))
                                StatusCode.INVALID_CREDENTIALS.value -> {
                                    retryParsedRequestOnTokenExpired(request, serializer, continuation, result)
                                }

                                StatusCode.UNAUTHORIZED.value -> {
                                    // Inspection list and answer responses are accepted even when marked unauthorized.
                                    if (result is InspectionListResponse || result is InspectionAnswerResponse){
                                        continuation.resume(Answer(result))
                                    }else{
                                        continuation.resume(
                                            Answer(StatusCode.UNAUTHORIZED.value, statusMessage.toString())
                                        )
                                    }
                                }

                                else -> {
                                    // Only statuses 1 and -1 keep their own code; any other value
                                    // becomes 1. For example, a Status of 5 yields Answer(1,
                                    // message).
                                    val errorCode = when (statusCode) {
                                        StatusCode.ERROR.value -> StatusCode.ERROR.value
                                        StatusCode.CONNECTION_ERROR.value -> StatusCode.CONNECTION_ERROR.value
                                        else -> 1
                                    }
                                    continuation.resume(
                                        Answer(errorCode, statusMessage.toString())
                                    )
                                }
                            }
                        } catch (e: SerializationException) {
                            continuation.resume(
                                Answer(1, "Serialization Error")
                            )
                        }
                    } else {
                        // A missing or empty body gives code 1 without looking at the HTTP status.
                        continuation.resume(
                            Answer(1, "Null Value Error")
                        )
                    }
                }

                // Connection failures and the client's timeouts (30 s connect and write, 120 s
                // read) arrive here as IOException. They become code 1, not CONNECTION_ERROR.
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resume(
                        Answer(1, "NETWORK ERROR")
                    )
                }
            }
        )
    }

    /**
     * Works like executeParsedRequest but returns the raw JSON text on success and leaves parsing
     * to the caller. Status and Message are read from a generic JsonObject rather than a model.
     */
    suspend fun executeStringRequest(
        request: Request
    ): Answer<String> = suspendCoroutine { continuation ->
        client.newCall(request).enqueue(
            object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string()
                    // Only bodies whose first character is { or [ are parsed; plain text, HTML or
                    // leading whitespace is reported as Null Value Error. A top-level array passes
                    // this check but then fails the JsonObject cast below.
                    if (json.isNullOrEmpty().not() && (json!!.startsWith("{") || json.startsWith("["))) {
                        val status = try {
                            // The catch covers both parse errors and a failed cast to JsonObject,
                            // and both give code 1.
                            this@CityworksAPIService.json.parseToJsonElement(json!!) as JsonObject
                        } catch (e: Exception) {
                            continuation.resume(
                                Answer(1, "Serialization Error")
                            )
                            // Returning here stops the code below from resuming the continuation a
                            // second time.
                            return
                        }
                        // toString() gives the element's JSON text, so a numeric Status of 3
                        // becomes "3" and then 3. Message is read the same way, so a JSON string
                        // value keeps its surrounding quote characters.
                        val statusCode = status.get("Status").toString().toInt()
                        val statusMessage = status.get("Message")?.toString() ?: ""

                        // Unlike executeParsedRequest, status 2 is always a failure here. Status 0
                        // returns the body text and 3 replays with a new token.
                        when (statusCode) {
                            StatusCode.OK.value -> continuation.resume(
                                Answer(json)
                            )
                            StatusCode.INVALID_CREDENTIALS.value -> {
                                retryStringRequestOnTokenExpired(request, continuation, json)
                            }

                            else -> {
                                // Statuses 2, 1 and -1 keep their own code; any other value
                                // becomes 1.
                                val errorCode = when (statusCode) {
                                    StatusCode.UNAUTHORIZED.value -> StatusCode.UNAUTHORIZED.value
                                    StatusCode.ERROR.value -> StatusCode.ERROR.value
                                    StatusCode.CONNECTION_ERROR.value -> StatusCode.CONNECTION_ERROR.value
                                    else -> 1
                                }
                                continuation.resume(
                                    Answer(errorCode, statusMessage)
                                )
                            }
                        }
                    } else {
                        continuation.resume(
                            Answer(1, "Null Value Error")
                        )
                    }
                }

                // Network failures and timeouts map to code 1, as in executeParsedRequest.
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resume(
                        Answer(1, "NETWORK ERROR")
                    )
                }
            }
        )
    }

    /**
     * Resumes with the open body InputStream as soon as the response headers arrive. Success
     * depends only on a body being present, not on the HTTP status or any JSON Status field. The
     * caller owns the stream and has to read and close it, which also releases the connection.
     */
    suspend fun executeStreamRequest(
        request: Request
    ): Answer<Any> = suspendCoroutine { continuation ->
        client.newCall(request).enqueue(
            object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body?.byteStream()
                    if (result != null){
                        continuation.resume(Answer(result))
                    }else{
                        // response.message is the HTTP reason phrase, added to the error text for
                        // diagnosis.
                        continuation.resume(
                            Answer(1, "Null Value Error ErrorMsg -" +response.message)
                        )
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    continuation.resume(
                        Answer(1, "NETWORK ERROR")
                    )
                }
            }
        )
    }

    /**
     * Builds a multipart POST with a part named file, a data part and, when given, a token part.
     * fileFormat is parsed as the file's media type; an unparsable value leaves the file part
     * without a content type.
     */
    fun buildUploadRequest(endpoint: String, file: File, fileFormat: String, data: String, token: String?): Request {
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody(fileFormat.toMediaTypeOrNull())
            )
            .addFormDataPart("data", data)

        // A null or blank token is left out, so the body has no token part until withToken adds
        // one during a retry.
        if (token != null && token.isBlank().not()) {
            requestBody.addFormDataPart("token", token)
        }

        // The URL is plain concatenation, with no slash inserted, so baseUrl and endpoint together
        // must supply the separator.
        return Request.Builder()
            .method(HTTP_METHOD_POST, requestBody.build())
            .url("$baseUrl$endpoint")
            .addHeader(HEADER_ACCEPT, HEADER_ACCEPT_ALL)
            .build()
    }

    /**
     * Builds a URL-encoded form POST. The data and token fields are each added only when
     * non-blank, so with both omitted the body is empty.
     */
    fun buildFormRequest(endpoint: String, data: String="", token: String? = ""): Request {
        val requestBody = FormBody.Builder()

        if (data.isBlank().not()) {
            requestBody.add("data", data)
        }
        // token defaults to an empty value, so calls that leave it out send no token field.
        if (token != null && token.isBlank().not()) {
            requestBody.add("token", token)
        }

        return Request.Builder()
            .method(HTTP_METHOD_POST, requestBody.build())
            .url("$baseUrl$endpoint")
            .addHeader(HEADER_ACCEPT, "application/json")
            .build()
    }

    /** The request again, form or upload, with the token field (added when it had none) set to token. */
    private fun withToken(request: Request, token: String): Request {
        // The body is rebuilt because OkHttp request bodies cannot be edited. Form bodies are
        // copied pair by pair with addEncoded, which takes the already encoded text, so values are
        // not encoded twice. Multipart bodies keep their type and remaining parts. Any other body,
        // or none, is reused as is and gets no token.
        val body = when (val old = request.body) {
            is FormBody -> FormBody.Builder().apply {
                // Every pair except an existing token is copied in order, and the new token is
                // appended last.
                for (i in 0 until old.size) if (old.encodedName(i) != "token") addEncoded(old.encodedName(i), old.encodedValue(i))
            }.add("token", token).build()
            is MultipartBody -> MultipartBody.Builder().setType(old.type).apply {
                // A part is dropped only when its Content-Disposition header is exactly form-data;
                // name="token", the form a plain token part takes in buildUploadRequest.
                old.parts.filter { it.headers?.get("Content-Disposition") != "form-data; name=\"token\"" }.forEach { addPart(it) }
            }.addFormDataPart("token", token).build()
            else -> old
        }
        // newBuilder keeps the URL, headers and method; only the body changes.
        return request.newBuilder().method(request.method, body).build()
    }

    // Drops the cached token, fetches a new one and repeats the failed request with it.
    private fun retryStringRequestOnTokenExpired(request: Request, continuation: Continuation<Answer<String>>, json: String) {
        // The token is cleared first because CityworksTokenManager.getToken returns any cached
        // token without logging in again.
        CityworksTokenManager.clearToken()
        // onResponse is not a suspend context, so the refresh and replay run in a new coroutine on
        // Dispatchers.IO. That scope is not tied to the caller, and the original continuation is
        // resumed from inside it.
        CoroutineScope(Dispatchers.IO).launch {
            val newToken = CityworksTokenManager.getToken(baseUrl)
            // getToken returns null when no username is set and nothing is cached, and when login
            // fails. In both cases the request is not replayed.
            if (newToken.isNullOrEmpty()) {
                continuation.resume(Answer(1, "INVALID TOKEN/ TOKEN NULL"))
                return@launch
            }
            val newRequest = withToken(request, newToken)
            // The replay goes through executeStringRequest again, so a second status 3 starts
            // another refresh and replay in turn.
            val newResult = executeStringRequest(newRequest)
            // Success or error, the retry's own answer is handed back.
            continuation.resume(newResult)
        }
    }

    // Drops the cached token, fetches a new one and repeats the failed request, parsing the retried body.
    private fun <T> retryParsedRequestOnTokenExpired(
        request: Request,
        serializer: KSerializer<out T>, // Needed to parse T
        continuation: Continuation<Answer<T>>,
        result: T
    ) {
        // The replay is made as a string request and then decoded here with the original
        // serializer, because executeStringRequest returns only the raw body text.
        CityworksTokenManager.clearToken()
        CoroutineScope(Dispatchers.IO).launch {
            val newToken = CityworksTokenManager.getToken(baseUrl)
            if(newToken.isNullOrEmpty()) {
                continuation.resume(Answer(1, "INVALID TOKEN/ TOKEN NULL"))
            } else {
                val newRequest = withToken(request, newToken)
                val newResult = executeStringRequest(newRequest)

                // isSuccess here means the replayed response carried Status 0.
                if (newResult.isSuccess) {
                    val parsedRetry: T = json.decodeFromString(serializer, newResult.value.orEmpty())
                    continuation.resume(Answer(parsedRetry))
                } else {
                    // If the retry fails, the original status 3 is returned as an error Answer.
                    continuation.resume(
                        Answer(StatusCode.INVALID_CREDENTIALS.value, (result as CityworksResponse).message.toString())
                    )
                }
            }
        }
    }

}

/**
 * Joins items with commas inside square brackets, using each item's toString. With quotes, each
 * item is wrapped in double quotes, so listOf("a","b") gives ["a","b"]; without them, listOf(1,2)
 * gives [1,2]. An empty list gives [].
 */
fun <T> List<T>.toJsonArray(quotes:Boolean = false): String {
    return if (quotes) {
        this.joinToString(",", "[", "]", transform = { pitem  -> "\"$pitem\"" })
    }
    else
        this.joinToString(prefix = "[", postfix = "]", separator = ",")
}

/**
 * An Int list as a JSON array, e.g. listOf(1,2) gives [1,2].
 */
fun List<Int>.toIntJsonArray(): String = toJsonArray()
