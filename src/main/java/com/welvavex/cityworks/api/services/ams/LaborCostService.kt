/*
 * Sends labor-cost add, delete and lookup calls for inspections, requests and work orders to a
 * Cityworks AMS server and turns each reply into an Answer. Every method follows one path. It
 * builds a JSON body, either serialized from a model object or written as a string template, and
 * wraps it with service.buildFormRequest along with a token from CityworksTokenManager for
 * service.baseUrl. It then passes the request and a response serializer to
 * service.executeParsedRequest. A failed Answer passes on its error code and message, and a
 * success with a null inner value becomes error code 1.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.costs.inspection.AddInspectionLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddRequestLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.InspectionLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.RequestLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderLaborCost
import com.welvavex.cityworks.api.support.DeleteInspectionCostsResponse
import com.welvavex.cityworks.api.support.DeleteRequestCostsResponse
import com.welvavex.cityworks.api.support.DeleteWorkOrderCostsResponse
import com.welvavex.cityworks.api.support.InspectionLaborCostResponse
import com.welvavex.cityworks.api.support.RequestLaborCostResponse
import com.welvavex.cityworks.api.support.WorkOrderLaborCostResponse
import com.welvavex.cityworks.api.toJsonArray

/**
 * An internal singleton wrapping the Cityworks AMS LaborCost service endpoints.
 */
internal object LaborCostService {
    /**
     * Every method reads its JSON settings, base URL and request helpers from this lateinit field,
     * so it must be assigned before any call; otherwise Kotlin throws
     * UninitializedPropertyAccessException at the first access.
     */
    lateinit var service: CityworksAPIService

    /**
     * Unlike the delete and lookup methods, the add methods build their body from a serializable
     * model rather than a string template, so the field names come from the model's serial names.
     */
    internal suspend fun addInspectionCosts(
        costs: AddInspectionLaborCost
    ): Answer<List<InspectionLaborCost>> {
        val serializationStrategy = AddInspectionLaborCost.serializer()
        // encodeToJsonElement followed by toString yields compact JSON text, which
        // buildFormRequest takes as a plain string like the hand-written bodies below.
        val body = service.jsonWithoutNull.encodeToJsonElement(serializationStrategy, costs).toString()
        val request = service.buildFormRequest(
            "services/Ams/LaborCost/AddInspectionCosts",
            body,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val parser = InspectionLaborCostResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        // The failure is rebuilt instead of returned as-is because the parsed Answer is typed on
        // the response wrapper, while this method returns Answer of a list.
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        // The outer value is the parsed response and the inner value is its payload. If either is
        // null, the result is error code 1 with the message "Null Value Error". An empty list is
        // not null, so it comes back as a success with no items.
        val costList = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(costList)
    }

    /**
     * Follows the same encode, post, unwrap path as addInspectionCosts, with request-specific
     * model, endpoint and response types.
     */
    internal suspend fun addRequestCosts(
        costs: AddRequestLaborCost
    ): Answer<List<RequestLaborCost>> {
        val serializationStrategy = AddRequestLaborCost.serializer()
        val body = service.jsonWithoutNull.encodeToJsonElement(serializationStrategy, costs).toString()
        val request = service.buildFormRequest(
            "services/Ams/LaborCost/AddRequestCosts",
            body,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val parser = RequestLaborCostResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val costList = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(costList)
    }

    /**
     * Follows the same path again for work orders, returning the list held in
     * WorkOrderLaborCostResponse.
     */
    internal suspend fun addWorkOrderCosts(
        costs: AddWorkOrderLaborCost
    ): Answer<List<WorkOrderLaborCost>> {
        val serializationStrategy = AddWorkOrderLaborCost.serializer()
        val body = service.jsonWithoutNull.encodeToJsonElement(serializationStrategy, costs).toString()
        val request = service.buildFormRequest(
            "services/Ams/LaborCost/AddWorkOrderCosts",
            body,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val parser = WorkOrderLaborCostResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val costList = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(costList)
    }

    /**
     * The result maps each labor cost id to the Boolean the server reports for it. An empty id
     * list is still sent, because nothing here checks for it.
     */
    internal suspend fun deleteInspectionCosts(
        laborCostIds: List<Int>
    ) : Answer<Map<Int, Boolean>> {
        // trimIndent removes the shared leading indentation of the template. The space left after
        // the comma is valid JSON whitespace. Estimated is sent as the quoted string "false", not
        // as a JSON boolean.
        val body = """
            {
                "LaborCostIds": ${laborCostIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/Ams/LaborCost/DeleteInspectionCosts",
            body,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val parser = DeleteInspectionCostsResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val results = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(results)
    }

    /**
     * Unlike the inspection and work order deletes, this body carries only LaborCostIds and no
     * Estimated field.
     */
    internal suspend fun deleteRequestCosts(
        laborCostIds: List<Int>
    ) : Answer<Map<Int, Boolean>> {
        val body = """
            {
                "LaborCostIds": ${laborCostIds.toJsonArray()}
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/Ams/LaborCost/DeleteRequestCosts",
            body,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val parser = DeleteRequestCostsResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val results = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(results)
    }

    /**
     * Builds the same body shape as deleteInspectionCosts but posts it to the work order endpoint
     * and parses DeleteWorkOrderCostsResponse.
     */
    internal suspend fun deleteWorkOrderCosts(
        laborCostIds: List<Int>
    ) : Answer<Map<Int, Boolean>> {
        val body = """
            {
                "LaborCostIds": ${laborCostIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()
        val request = service.buildFormRequest(
            "services/Ams/LaborCost/DeleteWorkOrderCosts",
            body,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val parser = DeleteWorkOrderCostsResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val results = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(results)
    }

    /**
     * Looks up existing costs for the given inspection ids and reuses InspectionLaborCostResponse,
     * the same serializer addInspectionCosts uses, so both calls return the same list type.
     */
    internal suspend fun inspectionCostsByInspection(
        inspectionIds: List<Int>
    ) : Answer<List<InspectionLaborCost>> {
        val body = """
            {
                "InspectionIds": ${inspectionIds.toJsonArray()}
            }
        """.trimIndent()
        // The token is fetched before the request is built, because buildFormRequest receives it
        // as an argument.
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/LaborCost/InspectionCostsByInspection", body, token)
        val parser = InspectionLaborCostResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val costList = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(costList)
    }

    /**
     * Looks up request costs with RequestIds as the only body field, and parses the reply with the
     * serializer that addRequestCosts uses.
     */
    internal suspend fun requestCostsByRequest(
        requestIds: List<Int>
    ) : Answer<List<RequestLaborCost>> {
        val body = """
            {
                "RequestIds": ${requestIds.toJsonArray()}
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/LaborCost/RequestCostsByRequest", body, token)
        val parser = RequestLaborCostResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val costList = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(costList)
    }

    /**
     * Unlike the other lookups, this one takes string ids and also sends Estimated as the string
     * "false", matching the work order delete body.
     */
    internal suspend fun workOrderCostsByWorkOrder(
        workOrderIds: List<String>
    ) : Answer<List<WorkOrderLaborCost>> {
        val body = """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/LaborCost/WorkOrderCostsByWorkOrder", body, token)
        val parser = WorkOrderLaborCostResponse.serializer()
        val answer = service.executeParsedRequest(request, parser)
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val costList = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(costList)
    }
}
