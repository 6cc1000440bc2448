/*
 * Fetches material records for a list of ids through the shared service. It follows the same
 * build, execute and unwrap steps as the other AMS wrappers, and service must be assigned before
 * byIds is called.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.cityworks.api.support.MaterialBaseResponse
import com.welvavex.cityworks.api.toJsonArray

object Material {
    lateinit var service: CityworksAPIService

    /**
     * Get list of materials given an id list
     *
     * @param materialIds The id list
     *
     * @return Materials given the id list
     *
     * @see MaterialBase
     */
    suspend fun byIds(materialIds: List<Int>): Answer<List<MaterialBase>> {
        // The ids are sent under the MaterialSids key, not under a MaterialIds key.
        val json = """
            {
                "MaterialSids": ${materialIds.toJsonArray()}
            }
        """.trimIndent()

        val request = service.buildFormRequest(
            "services/Ams/Material/ByIds",
            json,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        // The token is fetched again for service.baseUrl on each call rather than cached here.
        val answer = service.executeParsedRequest(request, MaterialBaseResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        // A null body or inner list becomes error code 1 rather than an empty successful list.
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }
}
