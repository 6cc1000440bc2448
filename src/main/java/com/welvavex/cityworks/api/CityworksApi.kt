/*
 * Declares a coroutine-based client contract for a remote service that handles comments, costs,
 * attachments, code descriptions, crews, entities, licences, inspections, service requests and
 * work orders. Every method is a suspend function whose result comes wrapped in Answer, so callers
 * must run it inside a coroutine and take the payload out of Answer. Many reads take a list of ids
 * and return a list or a map, while writes take one request model and return either the created
 * model, a list of rows or a plain String. The paged query methods set their default sort field,
 * page and page size here, and implementations inherit those defaults.
 */
package com.welvavex.cityworks.api

import com.welvavex.cityworks.api.models.ActivityLink
import com.welvavex.cityworks.api.models.ActivityLinkActivityType
import com.welvavex.cityworks.api.models.AllLayers
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.models.CategoryCustField
import com.welvavex.cityworks.api.models.CodeDesc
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
import com.welvavex.cityworks.api.support.InspectionQueryResponse
import com.welvavex.cityworks.api.support.InspectionUserQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestUserQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderUserQueryResponse

import java.io.File

/**
 * CityworksApi
 *
 * This interface defines the API for interacting with CityWorks.
 */
@Suppress("UndocumentedPublicFunction", "TooManyFunctions")
interface CityworksApi {
    /**
     * Takes one AddComments request and returns a single CommentRecord, while fetchCommentsByIds
     * below returns records grouped under keys.
     */
    suspend fun addComments(addComments: AddComments): Answer<CommentRecord>

    /**
     * Results come back in a map keyed by String with a list of CommentRecord per key. A key that
     * is absent gives null from get, so callers must decide what a missing group means.
     */
    suspend fun fetchCommentsByIds(commentsByIds: CommentsByIds): Answer<Map<String, List<CommentRecord>>>

    // InspectionCosts
    suspend fun addInspectionLaborCost(addInspectionLaborCost: AddInspectionLaborCost): Answer<List<InspectionLaborCost>>

    /**
     * Adding a cost returns a list of InspectionEquipmentCost rather than one row, so callers
     * should not assume the list has exactly one element.
     */
    suspend fun addInspectionEquipmentCost(addInspectionEquipmentCost: AddInspectionEquipmentCost): Answer<List<InspectionEquipmentCost>>

    // RequestCosts
    suspend fun addRequestLaborCost(addRequestLaborCost: AddRequestLaborCost): Answer<List<RequestLaborCost>>
    /**
     * Comment additions for work orders, and for service requests below, return a plain String
     * rather than the CommentRecord that addComments returns, so no typed record comes back.
     */
    suspend fun addWorkOrderComments(addWorkOrderComments: AddWorkOrderComments): Answer<String>
    /**
     * The work-order cost additions follow the same pattern as the inspection ones: one Add model
     * goes in and a list of cost rows comes out.
     */
    suspend fun addWorkOrderEquipmentCost(addWorkOrderEquipmentCost: AddWorkOrderEquipmentCost): Answer<List<WorkOrderEquipmentCost>>

    suspend fun addWorkOrderLaborCost(addWorkOrderLaborCost: AddWorkOrderLaborCost): Answer<List<WorkOrderLaborCost>>

    suspend fun addWorkOrderMaterialCost(addWorkOrderMaterialCost: AddWorkOrderMaterialCost): Answer<List<WorkOrderMaterialCost>>

    suspend fun addServiceRequestComments(addServiceRequestComments: AddServiceRequestComments): Answer<String>

    /**
     * The activity type is given once for the whole list of string ids, so one call covers a
     * single ActivityLinkActivityType. Links of mixed types need one call per type.
     */
    suspend fun fetchActivityLinks(activitySids: List<String>, activityType: ActivityLinkActivityType): Answer<List<ActivityLink>>
    // Assets
    suspend fun fetchAssetAliases(): Answer<List<AssetAlias>>
    /**
     * fetchAttachmentData, fetchAttachmentPayload and fetchAttachmentText share one shape: a list
     * of Int attachment ids goes in and one String comes back for the whole list, not one per id.
     */
    suspend fun fetchAttachmentData(attachmentIds: List<Int>): Answer<String>
    // Attachments
    suspend fun fetchAttachmentPayload(attachmentIds: List<Int>): Answer<String>

    suspend fun fetchAttachmentText(attachmentIds: List<Int>): Answer<String>

    /**
     * CategoryCustomFields
     */
    suspend fun fetchCategoryCustomFields(categoryCustomFieldIds: List<Int>): Answer<List<CategoryCustField>>

    /**
     * Code Descriptions
     */
    suspend fun fetchAllCodeDescs(): Answer<List<CodeDesc>>

    /**
     * These code-description reads take no arguments, as fetchAllCodeDescs does, so the method
     * chosen decides which codes come back. The caller cannot narrow the results.
     */
    suspend fun fetchCodeDescList(): Answer<List<CodeDesc>>
    suspend fun fetchCodeDescs(): Answer<List<CodeDesc>>
    suspend fun fetchLookupCodeDescs(): Answer<List<CodeDesc>>
    /**
     * This is the only code-description read that takes an argument. It returns a String-keyed map
     * of lists instead of one flat list.
     */
    suspend fun fetchCodeDescsByTypes(codeTypes: List<String>): Answer<Map<String, List<CodeDesc>>>
    suspend fun fetchStatusCodeDescs(): Answer<List<CodeDesc>>
    /**
     * Crew reads take Int crew ids. The three methods after this one return Int-keyed maps of Int
     * lists rather than records, and those ids are the kind that fetchEmployees, fetchEquipment
     * and fetchMaterials accept.
     */
    suspend fun fetchCrews(crewIds: List<Int>): Answer<List<CrewBase>>
    suspend fun fetchCrewEmployeeIds(crewIds: List<Int>): Answer<Map<Int, List<Int>>>
    suspend fun fetchCrewEquipmentIds(crewIds: List<Int>): Answer<Map<Int, List<Int>>>
    suspend fun fetchCrewMaterialIds(crewIds: List<Int>): Answer<Map<Int, List<Int>>>

    /**
     * CustomFields
     */
    suspend fun fetchCustomFieldDefinitions(domainIds: List<Int>, tableTypes: List<Int>): Answer<List<CWFieldBase>>

    /**
     * Entities
     */
    suspend fun fetchEntityConfigurations(configuration: Configuration): Answer<List<EntityConfiguration>>
    /**
     * Returns PWEntity results grouped in a String-keyed map, while fetchEntitiesByGroups below
     * returns one flat list for all the groups passed in.
     */
    suspend fun fetchEntitiesByCodes(codes: List<String>): Answer<Map<String, List<PWEntity>>>
    suspend fun fetchEntitiesByGroups(entityGroups: List<String>): Answer<List<PWEntity>>

    /**
     * Employees
     */
    suspend fun fetchEmployees(employeeIds: List<Int>): Answer<List<EmployeeBase>>

    /**
     * Takes a single employeeSid and a domainId instead of a list of ids, and returns a list of
     * Int.
     */
    suspend fun fetchEmployeeIds(employeeSid: Int, domainId: Int): Answer<List<Int>>

    /**
     * Equipment
     */
    suspend fun fetchEquipmentCostFlags(equipmentCostIds: List<Int>): Answer<Map<Int, Boolean>>
    suspend fun fetchEquipment(equipmentIds: List<Int>): Answer<List<EquipmentBase>>

    /**
     * ServiceLicenses
     */
   suspend fun fetchServiceLicenses(services: List<LicensedService>): Answer<Map<String, Boolean>>
    /**
     * Checks one LicensedFeature and returns a single Boolean, while fetchServiceLicenses checks
     * several LicensedService values and returns a String-keyed map of Booleans.
     */
    suspend fun isFeatureLicensed(featureId: LicensedFeature): Answer<Boolean>
    /**
     * fetchGisServices takes no input. fetchGisLayers takes an AllLayers model and returns the
     * GISLayer list.
     */
    suspend fun fetchGisServices(): Answer<List<SimpleGisServiceInfo>>
    suspend fun fetchGisLayers(allLayers: AllLayers): Answer<List<GISLayer>>

    /**
     * The inspection reads here take Int inspection ids. The work-order reads further down take
     * String ids instead.
     */
    suspend fun fetchInspectionAnswers(inspectionIds: List<Int>): Answer<List<InspectionAnswer>>

    /**
     * Like fetchEquipmentCostFlags, fetchLaborCostFlags, fetchMaterialCostFlags and the two
     * checkLaborCosts methods, this returns Map<Int, Boolean>. An id missing from the map gives
     * null from get rather than false.
     */
    suspend fun fetchInspectionEquipmentFlags(equipmentCostIds: List<Int>): Answer<Map<Int, Boolean>>

    suspend fun fetchInspectionEquipmentCosts(inspectionIds: List<Int>): Answer<List<InspectionEquipmentCost>>
    suspend fun fetchInspectionLaborCosts(inspectionIds: List<Int>): Answer<List<InspectionLaborCost>>

    suspend fun fetchInspectionAttachments(inspectionIds: List<Int>): Answer<List<InspAttachment>>

    /**
     * Each upload takes the owning record's id, a File and a fileFormat string, and returns the
     * created attachment model. The id type is Int here and for service requests, but Long for the
     * work-order upload.
     */
    suspend fun uploadInspectionAttachment(inspectionId: Int, file: File, fileFormat: String): Answer<InspAttachment>

    /**
     * LaborCosts
     */
    suspend fun fetchLaborCostFlags(laborCostIds: List<Int>): Answer<Map<Int, Boolean>>

    suspend fun fetchModules(): Answer<List<PWModule>>

    /**
     * Leaves
     */
    suspend fun fetchProblemLeaves(problemSids: List<Int>): Answer<List<ProblemLeafBase>>

    /**
     * Inspections
     */
    suspend fun fetchInspections(inspectionIds: List<Int>): Answer<List<InspectionBase>>

    /**
     * Creation returns the new InspectionBase, but updateInspection returns only a String. A
     * caller that wants the updated record has to read it again with fetchInspections.
     */
    suspend fun createInspection(inspection: CreateInspection): Answer<InspectionBase>

    suspend fun updateInspection(inspection: UpdateInspection): Answer<String>

    /**
     * Each create-from variant returns InspectionBase, just as createInspection does. They differ
     * only in the request model, which names the source record type.
     */
    suspend fun createInspectionFromServiceRequest(inspection: CreateInspectionFromServiceRequest): Answer<InspectionBase>
    suspend fun createInspectionFromWorkOrder(inspection: CreateInspectionFromWorkOrder): Answer<InspectionBase>
    suspend fun createInspectionFromInspection(inspection: CreateInspectionFromInspection): Answer<InspectionBase>

    /**
     * statusList has no default and comes after the defaulted parameters, so a call that skips the
     * defaults must name it. For example, fetchDefaultInspectionQueryResponse(submitId = 5,
     * statusList = list) sorts by "InspectionId" ascending and asks for page 1 with pageSize 1000.
     * Overriding implementations cannot redeclare these defaults, because Kotlin always uses the
     * interface's default values.
     */
    suspend fun fetchDefaultInspectionQueryResponse(
        submitId: Int,
        sortField: String = "InspectionId",
        sortDescending: Boolean = false,
        page: Int = 1,
        pageSize: Int = 1000,
        statusList: List<String>,
    ): Answer<InspectionQueryResponse>

    /**
     * The user-query form takes a queryId and no statusList, so every parameter after queryId has
     * a default and a positional call with only queryId compiles.
     */
    suspend fun fetchInspectionUserQueryResponse(
        queryId: Int,
        sortField: String = "InspectionId",
        sortDescending: Boolean = false,
        page: Int = 1,
        pageSize: Int = 1000,
    ): Answer<InspectionUserQueryResponse>

    /**
     * Templates can be looked up by Int template id here, or by entity-type strings with the next
     * method.
     */
    suspend fun fetchInspectionTemplates(inspectionTemplateIds: List<Int>): Answer<List<InspTemplateBase>>

    suspend fun fetchInspectionTemplatesByEntityType(entityTypes: List<String>): Answer<List<InspTemplateBase>>

    /**
     * The template entity and question reads take the same Int template ids as
     * fetchInspectionTemplates, so one id list can feed all three calls.
     */
    suspend fun fetchInspectionTemplateEntities(inspectionTemplateIds: List<Int>): Answer<List<InspTempEntityBase>>
    suspend fun fetchInspectionTemplateQuestions(inspectionTemplateIds: List<Int>): Answer<List<InspTemplateQA>>
    /**
     * LaborCosts
     */
    suspend fun checkLaborCostsInUse(laborCostIds: List<Int>): Answer<Map<Int, Boolean>>

    /**
     * checkLaborCostsInUse and checkLaborCostsLocked take the same ids and return the same map
     * shape, so checking both states takes two separate calls.
     */
    suspend fun checkLaborCostsLocked(laborCostIds: List<Int>): Answer<Map<Int, Boolean>>

    /**
     * MaterialCosts
     */
    suspend fun fetchMaterialCostFlags(materialCostIds: List<Int>): Answer<Map<Int, Boolean>>
    /**
     * fetchMaterials takes Int ids, the same kind that fetchCrewMaterialIds returns in its map
     * values.
     */
    suspend fun fetchMaterials(materialIds: List<Int>): Answer<List<MaterialBase>>

    /**
     * PostWorkOrderEntities
     */
    suspend fun updateWorkOrderEntity(updateWorkOrderEntity: UpdateWorkOrderEntity): Answer<WorkOrderEntity>

    /**
     * saveWorkOrderEntities takes a WorkOrderEntities model. postWorkOrderEntities and
     * postWorkOrderEntityIds both take PostWorkOrderEntity and differ only in what comes back:
     * full WorkOrderEntity rows, or just a list of String values.
     */
    suspend fun saveWorkOrderEntities(workOrderEntities: WorkOrderEntities): Answer<List<WorkOrderEntity>>
    suspend fun postWorkOrderEntities(postWorkOrderEntity: PostWorkOrderEntity): Answer<List<WorkOrderEntity>>
    suspend fun postWorkOrderEntityIds(postWorkOrderEntity: PostWorkOrderEntity): Answer<List<String>>

    /**
     * PostWorkorderTasks
     */
    suspend fun postWorkorderTask(postWorkorderTask: PostWorkorderTask): Answer<String>

    /**
     * PreferencesDomainPlus
     */
    suspend fun fetchPreferenceDomains(): Answer<List<PreferenceDomain>>

    /**
     * ProjectNameDescriptions
     */
    suspend fun fetchProjectNameDescriptions(domainIds: List<Int>): Answer<List<ProjectNameDescription>>

    /**
     * Takes a ByTableName model and returns a list of RelEmpToField rows.
     */
    suspend fun fetchRelatedEmployeeFields(byTableName: ByTableName): Answer<List<RelEmpToField>>

    /**
     * RequestCosts
     */
    suspend fun fetchRequestLaborCosts(requestIds: List<Int>): Answer<List<RequestLaborCost>>

    /**
     * RequestCustomFieldValues
     */
    suspend fun fetchRequestCustomFields(requestIds: List<Int>): Answer<Map<Int, List<ReqCustField>>>
    /**
     * Requests
     */
    suspend fun fetchRequests(requestIds: List<Int>): Answer<List<RequestBase>>
    /**
     * Service-request reads and the upload below use Int request ids, the same as inspections.
     */
    suspend fun fetchServiceRequestAttachments(requestIds: List<Int>): Answer<List<ServiceRequestAttachment>>

    /**
     * Returns the created ServiceRequestAttachment, following the same File and fileFormat pattern
     * as the inspection upload.
     */
    suspend fun uploadServiceRequestAttachment(requestId: Int, file: File, fileFormat: String): Answer<ServiceRequestAttachment>


    /**
     * Sends a raw String and gets a String back, with no typed model on either side, so the caller
     * must build the request text and parse the reply itself.
     */
    suspend fun submitPayload(payload: String): Answer<String>

    /**
     * Has the same shape as the inspection default query, but the default sort field is
     * "RequestId". statusList is again required and must be named when earlier defaults are
     * skipped.
     */
    suspend fun fetchServiceRequestQueryResponse(
        submitId: Int,
        sortField: String = "RequestId",
        sortDescending: Boolean = false,
        page: Int = 1,
        pageSize: Int = 1000,
        statusList: List<String>,
    ): Answer<ServiceRequestQueryResponse>

    /**
     * The user-query variant needs only queryId. Sorting defaults to "RequestId" ascending, page 1
     * and pageSize 1000.
     */
    suspend fun fetchServiceRequestUserQueryResponse(
        queryId: Int,
        sortField: String = "RequestId",
        sortDescending: Boolean = false,
        page: Int = 1,
        pageSize: Int = 1000,
    ): Answer<ServiceRequestUserQueryResponse>

    /**
     * Query Settings
     */
    suspend fun fetchSavedQueries(createdOnly: Boolean, includeQuery: Boolean, queryTypes: List<String>): Answer<List<SavedQuery>>

    /**
     * Like the other updates, this returns a String rather than the updated request model.
     */
    suspend fun updateServiceRequest(serviceRequest: UpdateServiceRequest): Answer<String>

    /**
     * TaskTemplates
     */
    suspend fun fetchTaskTemplates(taskSids: List<Int>): Answer<List<WorkOrderTaskTemplate>>

    /**
     * WorkOrderCosts
     */
    suspend fun fetchWorkOrderEquipmentCosts(workOrderIds: List<String>): Answer<List<WorkOrderEquipmentCost>>

    /**
     * Work-order cost reads take String work-order ids, while the inspection and request cost
     * reads take Int ids.
     */
    suspend fun fetchWorkOrderLaborCosts(workOrderIds: List<String>): Answer<List<WorkOrderLaborCost>>

    suspend fun fetchWorkOrderMaterialCosts(workOrderIds: List<String>): Answer<List<WorkOrderMaterialCost>>

    /**
     * Every work-order creation variant returns the new WorkOrderBase. updateWorkOrder below
     * returns only a String.
     */
    suspend fun createWorkOrder(workOrder: CreateWorkOrder): Answer<WorkOrderBase>

    /**
     * The request model carries the source service request. The result type is the same
     * WorkOrderBase that createWorkOrder returns.
     */
    suspend fun createWorkOrderFromServiceRequest(workOrder: CreateWOFromServiceRequest): Answer<WorkOrderBase>

    suspend fun createWorkOrderFromInspection(workOrder: CreateWOFromInspection): Answer<WorkOrderBase>

    suspend fun createWorkOrderFromWorkOrder(workOrder: CreateWOFromWorkOrder): Answer<WorkOrderBase>
    /**
     * Attachment reads take String work-order ids, while the upload on the next line takes a Long
     * workOrderSid, so callers must hold the id in both forms.
     */
    suspend fun fetchWorkOrderAttachments(workOrderIds: List<String>): Answer<List<WOAttachment>>
    suspend fun uploadWorkOrderAttachment(workOrderSid: Long, file: File, fileFormat: String): Answer<WOAttachment>
    /**
     * fetchWorkOrders takes String ids, the same form used by the cost, task and strings reads.
     */
    suspend fun fetchWorkOrders(workOrderIds: List<String>): Answer<List<WorkOrderBase>>
    /**
     * The default sort field is "WorkOrderSid". statusList has no default, so callers that keep
     * the defaulted paging parameters must pass it by name.
     */
    suspend fun fetchDefaultWorkOrderQueryResponse(
        submitId: Int,
        sortField: String = "WorkOrderSid",
        sortDescending: Boolean = false,
        page: Int = 1,
        pageSize: Int = 1000,
        statusList: List<String>,
    ): Answer<WorkOrderQueryResponse>

    /**
     * Returns a String rather than the updated WorkOrderBase, so callers that need the updated
     * record must read it again with fetchWorkOrders.
     */
    suspend fun updateWorkOrder(workOrder: UpdateWorkOrder): Answer<String>

    /**
     * The user-query variant needs only queryId. Every paging and sort parameter after it has a
     * default, including "WorkOrderSid" ascending with pageSize 1000.
     */
    suspend fun fetchWorkOrderUserQueryResponse(
        queryId: Int,
        sortField: String = "WorkOrderSid",
        sortDescending: Boolean = false,
        page: Int = 1,
        pageSize: Int = 1000,
    ): Answer<WorkOrderUserQueryResponse>

    /**
     * WorkOrderCustomFieldValues
     */
    suspend fun fetchWorkOrderCustomFields(workOrderSids: List<Long>): Answer<Map<String, List<WOCustField>>>
    /**
     * Task reads take String work-order ids, while the custom-field read just above takes Long
     * sids and returns a String-keyed map, so the id type has to be converted when moving between
     * these calls.
     */
    suspend fun fetchWorkOrderTasks(workOrderIds: List<String>): Answer<List<WOTask>>


    /**
     * WorkOrderTaskCodes
     */
    suspend fun fetchWorkOrderTaskCodes(taskSids: List<Int>): Answer<List<WorkOrderTaskCodes>>

    /**
     * WorkOrderTemplates
     */
    suspend fun fetchWorkOrderTemplatesByIds(templateByIds: ByIds): Answer<List<WOTemplateBase>>

    /**
     * WorkOrderStrings
     */
    suspend fun fetchWorkOrderStrings(workOrderIds: List<String>): Answer<Map<String, String>>
}
