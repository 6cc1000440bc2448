/*
 * Fetches equipment records by id through the Ams Equipment ByIds endpoint, using the same token
 * lookup, request execution and Answer unwrapping as the Entity calls, so service must be assigned
 * before byIds runs.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.cityworks.api.support.EquipmentBaseResponse
import com.welvavex.cityworks.api.toJsonArray

object Equipment {
    lateinit var service: CityworksAPIService

    suspend fun byIds(equipmentIds: List<Int>): Answer<List<EquipmentBase>> {
        // The integer ids fill the EquipmentSids array through toJsonArray() with no argument,
        // unlike the string lists in Entity, which pass true.
        val req = service.buildFormRequest(
            endpoint = "services/Ams/Equipment/ByIds",
            data = """
            {
                "EquipmentSids": ${equipmentIds.toJsonArray()}
            }
        """.trimIndent(),
            token = CityworksTokenManager.getToken(service.baseUrl),
        )
        val res = service.executeParsedRequest(req, EquipmentBaseResponse.serializer())
        if (res.isFailure) return Answer(res.errorCode, res.message)
        // A missing parsed value becomes error code 1 rather than an empty list.
        return res.value?.value?.let { Answer(it) }
            ?: Answer(1, "Null Value Error")
    }
}
