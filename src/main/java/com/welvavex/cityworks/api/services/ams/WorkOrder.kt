package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.toJsonArray
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.CustFieldCategoryBase
import com.welvavex.cityworks.api.models.WorkOrderBase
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
import com.welvavex.cityworks.api.support.CodeDescResponse
import com.welvavex.cityworks.api.support.CustFieldCategoryBaseResponse
import com.welvavex.cityworks.api.support.WorkOrderAddCommentsResponse
import com.welvavex.cityworks.api.support.WorkOrderCommentsResponse
import com.welvavex.cityworks.api.support.WorkOrderCustomFieldResponse
import com.welvavex.cityworks.api.support.WorkOrderEntityListResponse
import com.welvavex.cityworks.api.support.WorkOrderEntityRemovedResponse
import com.welvavex.cityworks.api.support.WorkOrderEntityResponse
import com.welvavex.cityworks.api.support.WorkOrderListResponse

/**
 * Every method here follows the same steps: serialize the request, get a token for
 * service.baseUrl, build the request, execute and parse it, then map the result to an Answer. A
 * failed request passes its errorCode and message through unchanged. A successful response whose
 * parsed object or value field is null becomes error 1 with "Null Value Error".
 */
object WorkOrder {

    /**
     * This must be assigned before any method in this object runs. Reading an unset lateinit
     * property throws UninitializedPropertyAccessException instead of producing an error Answer.
     * Every call reads it again, so replacing it sends all later requests to the new service.
     */
    lateinit var service: CityworksAPIService

    /**
     * Add work order comments
     *
     * @param addWorkOrderComments The AddWorkOrderComments object
     *
     * @see com.welvavex.cityworks.api.models.workorder.AddWorkOrderComments
     *
     * @return An Answer object containing the result as a String
     */
    suspend fun addComments(addWorkOrderComments: AddWorkOrderComments): Answer<String>{
        val data = service.json.encodeToJsonElement(AddWorkOrderComments.serializer(), addWorkOrderComments).toString()
        // The token is requested by base URL on every call, so each request carries the token
        // looked up for the server it is sent to.
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/AddComments",data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderAddCommentsResponse.serializer())

        // Failure is checked before value is read, because the value is only meaningful on
        // success.
        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            // The cast only restates the type produced by the serializer passed above. If either
            // the parsed object or its value field is null, the code falls through to error 1.
            val convRes = requestResults.value as WorkOrderAddCommentsResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Add entities to a Work Order
     *
     * @param postWorkOrderEntity The PostWorkOrderEntity object
     *
     * @see com.welvavex.cityworks.api.models.workorder.entities.PostWorkOrderEntity
     *
     * @return An Answer object containing a list of Work Order Entities
     */
    suspend fun addEntities(postWorkOrderEntity: PostWorkOrderEntity): Answer<List<WorkOrderEntity>>{
        val data = service.json.encodeToJsonElement(PostWorkOrderEntity.serializer(), postWorkOrderEntity).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/AddEntities",data,token)
        // The entities returned are the service's list as parsed, not the entities that were sent.
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderEntityListResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderEntityListResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Get Work Order by Ids
     *
     * @param workOrderIds The list of work order IDs
     *
     * @return An Answer object containing a List of Work Order Base
     */
    suspend fun byIds(workOrderIds: List<String>): Answer<List<WorkOrderBase>>{

        // The body is built as text rather than serialized. It is valid JSON only if toJsonArray
        // yields a JSON array literal. trimIndent removes only the shared leading indentation and
        // leaves the content unchanged.
        val data =
            """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/ByIds",data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderListResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderListResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }


    /**
     * Create a work order
     *
     * @param workorder The CreateWorkOrder
     *
     * @return The Answer with the work order value base
     */
    suspend fun create(workorder: CreateWorkOrder): Answer<WorkOrderBase>{
        val data = service.json.encodeToJsonElement(CreateWorkOrder.serializer(), workorder).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/Create", data,token)
        // This is parsed as a list response even though a single work order is being created. The
        // list is reduced to one element below.
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderListResponse.serializer())

        return if (requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderListResponse?
            convRes?.value?.firstOrNull()?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Create a work order from an inspection
     *
     * @param postWorkOrder The CreateWOFromInspection
     *
     * @return The Answer with the work order value base
     */
    suspend fun createFromInspection(postWorkOrder: CreateWOFromInspection): Answer<WorkOrderBase>{
        val data = service.json.encodeToJsonElement(CreateWOFromInspection.serializer(), postWorkOrder).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/CreateFromInspection", data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderListResponse.serializer())

        return if (requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderListResponse?
            convRes?.value?.firstOrNull()?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Create a work order from a parent work order
     *
     * @param postWorkOrder The CreateWOFromWorkOrder
     *
     * @return The Answer with the work order value base
     */
    suspend fun createFromParent(postWorkOrder: CreateWOFromWorkOrder): Answer<WorkOrderBase>{
        val data = service.json.encodeToJsonElement(CreateWOFromWorkOrder.serializer(), postWorkOrder).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/CreateFromParent", data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderListResponse.serializer())

        return if (requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderListResponse?
            convRes?.value?.firstOrNull()?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Create a work order from a service request
     *
     * @param postWorkOrder The CreateWOFromServiceRequest
     *
     * @return The Answer with the work order value base
     */
    suspend fun createFromServiceRequest(postWorkOrder: CreateWOFromServiceRequest): Answer<WorkOrderBase>{
        val data = service.json.encodeToJsonElement(CreateWOFromServiceRequest.serializer(), postWorkOrder).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/CreateFromServiceRequest", data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderListResponse.serializer())

        return if (requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderListResponse?
            convRes?.value?.firstOrNull()?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Get a list of Custom Field Categories
     *
     * @param includeInactive If the results should include inactive entries
     *
     * @return An Answer with a list of CustFieldCategoryBase's
     */
    suspend fun customFieldCategory(includeInactive: Boolean): Answer<List<CustFieldCategoryBase>>{

        // A Kotlin Boolean interpolates as true or false, which are valid JSON literals, so no
        // quoting is needed.
        val data =
            """
            {
                "IncludeInactive": $includeInactive
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/CustomFieldCategories",data,token)
        val requestResults = service.executeParsedRequest(formRequest, CustFieldCategoryBaseResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as CustFieldCategoryBaseResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Obtain a map of Work Order SID's and list of Custom Fields
     *
     * @param workOrderSids A list of Work Order SID's to obtain
     *
     * @return An Answer with a Map of Work Order Sid to its list of Custom Fields
     */
    suspend fun customFields(workOrderSids: List<Long>): Answer<Map<String, List<WOCustField>>>{

        // As in byIds, the JSON is assembled from text. Here the array holds Long SIDs instead of
        // string ids.
        val data = """
            {
                "WorkOrderSids": ${workOrderSids.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/CustomFieldsByWorkOrderSids",data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderCustomFieldResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderCustomFieldResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }


    /**
     * Get the entities linked to a work order
     *
     * @param workOrderEntities The WorkOrderEntities request
     *
     * @return An Answer with a list of work order entity
     */
    suspend fun entities(workOrderEntities: WorkOrderEntities): Answer<List<WorkOrderEntity>>{

        // The whole WorkOrderEntities object is serialized, so every property it declares becomes
        // part of the filter sent.
        val data = service.json.encodeToJsonElement(WorkOrderEntities.serializer(), workOrderEntities).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/Entities",data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderEntityListResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderEntityListResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Get Work Order instructions by Work Order Ids
     *
     * @param workOrderIds A list of work order ids to get instructions for
     *
     * @return An Answer Map of String, String, Work Order Id and Instruction Information
     */
    suspend fun instructions(workOrderIds: List<String>): Answer<Map<String, String>>{

        val data = """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/InstructionsByWorkOrderIds",data,token)
        // The response is parsed with WorkOrderCommentsResponse, and its value is returned
        // unchanged as the id-to-instruction map.
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderCommentsResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderCommentsResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }


    /**
     * Obtain a list of priorities
     *
     * @return An Answer with a list of CodeDesc
     */
    suspend fun priorities(): Answer<List<CodeDesc>>{
        val token = CityworksTokenManager.getToken(service.baseUrl)
        // This endpoint is called with only the token and no request body.
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/Priorities", token = token)
        val requestResults = service.executeParsedRequest(formRequest, CodeDescResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as CodeDescResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }


    /**
     * Remove Entities from a Work Order
     *
     * @param postWorkOrderEntity The Work Order Entity, Work Order SID and list of Entities to remove
     *
     * @return An Answer with a list of Work Order Entities removed
     */
    suspend fun removeEntities(postWorkOrderEntity: PostWorkOrderEntity): Answer<List<String>>{

        // This sends the same PostWorkOrderEntity payload as addEntities; only the endpoint
        // differs. The result is a list of strings rather than WorkOrderEntity objects.
        val data = service.json.encodeToJsonElement(PostWorkOrderEntity.serializer(), postWorkOrderEntity).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/RemoveEntities",data,token)
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderEntityRemovedResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderEntityRemovedResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }


    /**
     * Obtain a list of work order statuses
     *
     * @return An Answer with a list of CodeDesc
     */
    suspend fun statuses(): Answer<List<CodeDesc>>{

        val token = CityworksTokenManager.getToken(service.baseUrl)
        // Like priorities, this request carries only the token and no body.
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/Statuses", token = token)
        val requestResults = service.executeParsedRequest(formRequest, CodeDescResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as CodeDescResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Update the work order
     *
     * @return output from service
     */
    suspend fun update(workorder: UpdateWorkOrder): Answer<String>{

        val data = service.json.encodeToJsonElement(UpdateWorkOrder.serializer(), workorder).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/Update",data,token)
        // The response body is never parsed here. Any non-failure result becomes the fixed value
        // "DONE", so callers cannot see what the service sent back.
        val requestResults = service.executeStringRequest(formRequest)

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            // "DONE" is a constant that marks success. It is not text taken from the server's
            // reply.
            Answer(value = "DONE")
        }
    }


    /**
     * Update a work order entity
     *
     * @return The Answer with the work order entity
     */
    suspend fun updateEntity(entity: UpdateWorkOrderEntity): Answer<WorkOrderEntity>{

        val data = service.json.encodeToJsonElement(UpdateWorkOrderEntity.serializer(), entity).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val formRequest = service.buildFormRequest("services/Ams/WorkOrder/UpdateEntity",data,token)
        // A single entity is parsed here, unlike addEntities and entities, which return lists.
        val requestResults = service.executeParsedRequest(formRequest, WorkOrderEntityResponse.serializer())

        return if(requestResults.isFailure){
            Answer(error = requestResults.errorCode,errorMessage = requestResults.message)
        } else {
            val convRes = requestResults.value as WorkOrderEntityResponse?
            convRes?.value?.let {
                Answer(value = it)
            } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }
}
