/*
 * Adds and deletes work-order material costs through two endpoints under
 * services/Ams/MaterialCost. Each method builds a JSON body and gets a token for the service's
 * base URL. It then builds a form request, executes it with its response serializer and unwraps
 * the nested value into an Answer. The service property must be assigned first, because reading an
 * unset lateinit property throws.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.costs.inspection.AddWorkOrderMaterialCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import com.welvavex.cityworks.api.support.DeleteWorkOrderCostsResponse
import com.welvavex.cityworks.api.support.WorkOrderMaterialCostResponse
import com.welvavex.cityworks.api.toJsonArray
import kotlinx.serialization.encodeToString

object MaterialCostService {
    lateinit var service: CityworksAPIService

    /**
     * AddWorkOrderCosts (Inspection)
     */
    suspend fun addWorkOrderCosts(addWorkOrderMaterialCost: AddWorkOrderMaterialCost): Answer<List<WorkOrderMaterialCost>> {
        // Serialized with the jsonWithoutNull instance, unlike the delete body, which is written
        // by hand below.
        val body = service.jsonWithoutNull.encodeToString(addWorkOrderMaterialCost).toString()
        val url = "services/Ams/MaterialCost/AddWorkOrderCosts"

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request =
            service.buildFormRequest(endpoint = url, data = body, token = token)

        val result =
            service.executeParsedRequest(request, WorkOrderMaterialCostResponse.serializer())
        // A failed call keeps its own error code and message; only a success whose inner value is
        // missing becomes code 1, "Null Value Error".
        if (result.isFailure) return Answer(result.errorCode, result.message)
        val value = result.value?.value
        return if (value != null)
            Answer(value)
        else Answer(1, "Null Value Error")
    }

    /**
     * DeleteWorkOrderCosts
     */
    suspend fun deleteWorkOrderCosts(materialCostIds: List<Int>): Answer<Map<Int, Boolean>> {
        // Estimated goes out as the JSON string "false", not a boolean; trimIndent strips the
        // shared leading indent.
        val body = """
            {
                "MaterialCostIds": ${materialCostIds.toJsonArray()}, 
                "Estimated": "false"
            }
        """.trimIndent()

        val url = "services/Ams/MaterialCost/DeleteWorkOrderCosts"

        // The token and the request come from this object's service, which also executes it.
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request =
            service.buildFormRequest(endpoint = url, data = body, token = token)

        val result =
            service.executeParsedRequest(request, DeleteWorkOrderCostsResponse.serializer())
        if (result.isFailure) return Answer(result.errorCode, result.message)
        val value = result.value?.value
        return if (value != null)
            Answer(value)
        else Answer(1, "Null Value Error")
    }
}
