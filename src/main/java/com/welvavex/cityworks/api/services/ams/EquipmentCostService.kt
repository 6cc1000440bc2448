/*
 * Sends equipment and material cost requests to the remote Ams cost endpoints and unwraps the
 * replies into Answer values. Every method follows one path. It builds a JSON body, either
 * serialized from a model or written as a text template. It wraps that body in a form request with
 * a token fetched for service.baseUrl. It then executes and parses the request with a response
 * serializer, and either passes a failure through or returns the inner value. The shared service
 * must be assigned before any call, and each call fetches its token again.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.toJsonArray
import com.welvavex.cityworks.api.models.costs.inspection.AddInspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import com.welvavex.cityworks.api.support.DeleteInspectionCostsResponse
import com.welvavex.cityworks.api.support.DeleteWorkOrderCostsResponse
import com.welvavex.cityworks.api.support.InspectionEquipmentCostResponse
import com.welvavex.cityworks.api.support.WorkOrderEquipmentCostResponse
import com.welvavex.cityworks.api.support.WorkOrderMaterialCostResponse

internal object EquipmentCostService {

    /**
     * Every method reads this, so it must be set before the first call; reading it while
     * uninitialized throws UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    suspend fun addInspectionCosts(
        addInspectionEquipmentCost: AddInspectionEquipmentCost
    ): Answer<List<InspectionEquipmentCost>> {
        // The body is encoded with the service's jsonWithoutNull configuration instead of a
        // default Json instance, so its output follows whatever settings that instance carries.
        val jsonInput = service.jsonWithoutNull.encodeToString(
            AddInspectionEquipmentCost.serializer(), addInspectionEquipmentCost
        )
        // The token is looked up per call by base URL instead of being cached here, so a token
        // change made through CityworksTokenManager applies to the next request.
        val request = service
            .buildFormRequest(
                "services/Ams/EquipmentCost/AddInspectionCosts", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        val answer = service.executeParsedRequest(request, InspectionEquipmentCostResponse.serializer())
        // The parsed Answer is typed by the response wrapper, so a failure is rebuilt as a new
        // Answer of the list type, keeping the error code and message.
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        // A success whose wrapper or inner value is null becomes error code 1 with "Null Value
        // Error", so callers never receive a successful Answer holding null.
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    suspend fun addWorkOrderCosts(
        addWorkOrderEquipmentCost: AddWorkOrderEquipmentCost
    ): Answer<List<WorkOrderEquipmentCost>> {
        val jsonInput = service.jsonWithoutNull.encodeToString(
            AddWorkOrderEquipmentCost.serializer(), addWorkOrderEquipmentCost
        )
        val request = service
            .buildFormRequest(
                "services/Ams/EquipmentCost/AddWorkOrderCosts", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        val answer = service.executeParsedRequest(request, WorkOrderEquipmentCostResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    suspend fun deleteInspectionCosts(equipmentCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        // This body is assembled by string templating, not a serializer. The ids are spliced in
        // through toJsonArray, and "Estimated" is fixed as the string "false" rather than a JSON
        // boolean. Callers have no way to send another value.
        val jsonInput = """
            {
                "EquipmentCostIds": ${equipmentCostIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()

        val request = service
            .buildFormRequest(
                "services/Ams/EquipmentCost/DeleteInspectionCosts", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        // The reply parses into a map from Int to Boolean, which is handed back unchanged on
        // success.
        val answer = service.executeParsedRequest(request, DeleteInspectionCostsResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val map = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(map)
    }

    suspend fun deleteWorkOrderCosts(equipmentCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        // This is the same body shape as the inspection delete, with a different path and response
        // type; the two must be kept in step if the body format changes.
        val jsonInput = """
            {
                "EquipmentCostIds": ${equipmentCostIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()

        val request = service
            .buildFormRequest(
                "services/Ams/EquipmentCost/DeleteWorkOrderCosts", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        val answer = service.executeParsedRequest(request, DeleteWorkOrderCostsResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val map = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(map)
    }

    /**
     * The work order ids here are Strings, while the inspection ids are Ints, so toJsonArray is
     * applied to a different element type.
     */
    suspend fun equipmentWorkOrderCostsByWorkOrder(workOrderIds: List<String>): Answer<List<WorkOrderEquipmentCost>> {
        val jsonInput = """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()

        val request = service
            .buildFormRequest(
                "services/Ams/EquipmentCost/WorkOrderCostsByWorkOrder", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        // This reuses WorkOrderEquipmentCostResponse, the same wrapper that addWorkOrderCosts
        // parses.
        val answer = service.executeParsedRequest(request, WorkOrderEquipmentCostResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    suspend fun inspectionCostsByInspection(inspectionIds: List<Int>): Answer<List<InspectionEquipmentCost>> {
        val jsonInput = """
            {
                "InspectionIds": ${inspectionIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()

        val request = service
            .buildFormRequest(
                "services/Ams/EquipmentCost/InspectionCostsByInspection", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        val answer = service.executeParsedRequest(request, InspectionEquipmentCostResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    /**
     * Unlike the other methods, this one calls the MaterialCost path and parses
     * WorkOrderMaterialCostResponse, even though it lives in this equipment object.
     */
    suspend fun materialWorkOrderCostsByWorkOrder(workOrderIds: List<String>): Answer<List<WorkOrderMaterialCost>> {
        val jsonInput = """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()

        val request = service
            .buildFormRequest(
                "services/Ams/MaterialCost/WorkOrderCostsByWorkOrder", jsonInput,
                CityworksTokenManager.getToken(service.baseUrl)
            )
        val answer = service.executeParsedRequest(request, WorkOrderMaterialCostResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        // The same null check applies here: a missing inner list becomes code 1 rather than an
        // empty list.
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }
}
