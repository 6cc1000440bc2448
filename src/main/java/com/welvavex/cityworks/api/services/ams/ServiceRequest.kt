/*
 * Wraps the Cityworks AMS ServiceRequest endpoints as suspend functions that all go through the
 * shared service field. Each call builds a JSON body and passes it to buildFormRequest with a
 * token looked up afresh for service.baseUrl. It then runs the request and converts the outcome
 * into an Answer. A failed call keeps its error code and message, while a parsed response whose
 * inner value is null becomes Answer(1, "Null Value Error"). The object holds no state beyond
 * service, which must be assigned before the first call.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.CustFieldCategoryBase
import com.welvavex.cityworks.api.models.ReqCustField
import com.welvavex.cityworks.api.models.RequestBase
import com.welvavex.cityworks.api.models.servicerequest.AddServiceRequestComments
import com.welvavex.cityworks.api.models.servicerequest.create.UpdateServiceRequest
import com.welvavex.cityworks.api.support.CodeDescResponse
import com.welvavex.cityworks.api.support.CustFieldCategoryBaseResponse
import com.welvavex.cityworks.api.support.CustomFieldsResponse
import com.welvavex.cityworks.api.support.ServiceRequestAddCommentsResponse
import com.welvavex.cityworks.api.support.ServiceRequestByIdsResponse
import com.welvavex.cityworks.api.toJsonArray

internal object ServiceRequest {

    /**
     * Every method here uses this field, and reading it before assignment throws
     * UninitializedPropertyAccessException, so it must be set during setup.
     */
    lateinit var service: CityworksAPIService

    suspend fun update(serviceRequest: UpdateServiceRequest): Answer<String> {
        // The model is serialized with the service's jsonWithoutNull instance instead of a
        // hand-built string, so the request shape follows UpdateServiceRequest's serializer.
        val body = service.jsonWithoutNull.encodeToJsonElement(UpdateServiceRequest.serializer(), serviceRequest).toString()
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequest/Update", body,
            CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeStringRequest(it) }
        // The response body is not used; success is reported as "DONE".
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer("DONE")
    }

    suspend fun addComments(addServiceRequestComments: AddServiceRequestComments): Answer<String> {
        val body = service.jsonWithoutNull.encodeToJsonElement(AddServiceRequestComments.serializer(), addServiceRequestComments).toString()
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequest/AddComments", body,
            CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeParsedRequest (it, ServiceRequestAddCommentsResponse.serializer()) }
        // The return inside the elvis exits the whole function, so a successful response lacking
        // its inner value yields error code 1 instead of a null payload. The same pattern ends
        // every parsed call below.
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    suspend fun customFieldCategory(includeInactive: Boolean): Answer<List<CustFieldCategoryBase>> {
        // The Boolean interpolates as a bare JSON literal. After trimIndent, true gives "{", then
        // "IncludeInactive": true indented four spaces, then "}".
        val body = """
            {
                "IncludeInactive": $includeInactive
            }
        """
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequest/CustomFieldCategories", body.trimIndent(),
            CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeParsedRequest (it, CustFieldCategoryBaseResponse.serializer()) }
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    suspend fun byIds(requestIds: List<Int>): Answer<List<RequestBase>> {
        // The ids are spliced in as whatever toJsonArray produces. trimIndent only strips the
        // shared indentation and the leading and trailing blank lines.
        val body = """
            {
                "RequestIds": ${requestIds.toJsonArray()} 
            }
        """
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequest/ByIds", body.trimIndent(),
            CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeParsedRequest (it, ServiceRequestByIdsResponse.serializer()) }
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    /**
     * Uses the same RequestIds body as byIds but parses a map from Int keys to custom field lists,
     * passed through as the response gives it.
     */
    suspend fun customFields(requestIds: List<Int>): Answer<Map<Int, List<ReqCustField>>> {
        val body = """
            {
                "RequestIds": ${requestIds.toJsonArray()} 
            }
        """
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequest/CustomFields", body.trimIndent(),
            CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeParsedRequest (it, CustomFieldsResponse.serializer()) }
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    suspend fun statuses(): Answer<List<CodeDesc>> {
        // No request body: the body parameter keeps its default value.
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequest/Statuses",
            token = CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeParsedRequest (it, CodeDescResponse.serializer()) }
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

}
