/*
 * Wraps the Ams Entity endpoints as suspend calls, and each call follows the same path: fetch a
 * token for service.baseUrl, build a form request, execute it with the matching response
 * serializer, then unwrap the result into an Answer. The shared service property must be assigned
 * before the first call. Failures pass the service's error code and message through unchanged.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.entity.AssetAlias
import com.welvavex.cityworks.api.models.entity.Configuration
import com.welvavex.cityworks.api.models.entity.EntityConfiguration
import com.welvavex.cityworks.api.models.entity.PWEntity
import com.welvavex.cityworks.api.models.entity.PWModule
import com.welvavex.cityworks.api.support.AllAliasesResponse
import com.welvavex.cityworks.api.support.ConfigurationResponse
import com.welvavex.cityworks.api.support.EntityGroupsResponse
import com.welvavex.cityworks.api.support.EntityPwEntitiesResponse
import com.welvavex.cityworks.api.support.EntityTypesResponse
import com.welvavex.cityworks.api.toJsonArray

object Entity {
    /**
     * Every call in this object reads this property, so using the object before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    suspend fun allAliases(): Answer<List<AssetAlias>> {
        // A token is requested on each call rather than cached here, so any caching depends on
        // CityworksTokenManager.
        val req = service.buildFormRequest(
            endpoint = "services/Ams/Entity/AllAliases",
            token = CityworksTokenManager.getToken(service.baseUrl),
        )
        val res = service.executeParsedRequest(req, AllAliasesResponse.serializer())
        // Failure is checked first so the caller sees the request's own error code and message,
        // not the null-value fallback below.
        if (res.isFailure) return Answer(res.errorCode, res.message)
        // Either the parsed wrapper or its inner value being null yields error code 1 with "Null
        // Value Error", so a successful Answer always carries a non-null list.
        return res.value?.value?.let { Answer(it) }
            ?: Answer(1, "Null Value Error")
    }

    suspend fun configuration(configuration: Configuration): Answer<List<EntityConfiguration>> {
        // The Configuration object is serialized with the service's jsonWithoutNull settings and
        // sent as the request data.
        val req = service.buildFormRequest(
            endpoint = "services/Ams/Entity/Configuration",
            data = service.jsonWithoutNull.encodeToString(Configuration.serializer(), configuration).toString(),
            token = CityworksTokenManager.getToken(service.baseUrl),
        )
        val res = service.executeParsedRequest(req, ConfigurationResponse.serializer())
        if (res.isFailure) return Answer(res.errorCode, res.message)
        return res.value?.value?.let { Answer(it) }
            ?: Answer(1, "Null Value Error")
    }

    suspend fun groups(): Answer<List<PWModule>> {
        val req = service.buildFormRequest(
            endpoint = "services/Ams/Entity/Groups",
            token = CityworksTokenManager.getToken(service.baseUrl),
        )
        val res = service.executeParsedRequest(req, EntityGroupsResponse.serializer())
        if (res.isFailure) return Answer(res.errorCode, res.message)
        return res.value?.value?.let { Answer(it) }
            ?: Answer(1, "Null Value Error")
    }

    suspend fun pwEntities(codes: List<String>): Answer<Map<String, List<PWEntity>>> {
        // The codes are spliced into a hand-written JSON template: codes A and B become the two
        // elements of the Codes array in the body.
        val req = service.buildFormRequest(
            endpoint = "services/Ams/Entity/PwEntities",
            data = """
            {
                "Codes": ${codes.toJsonArray(true)}
            }
        """.trimIndent(),
            token = CityworksTokenManager.getToken(service.baseUrl),
        )
        val res = service.executeParsedRequest(req, EntityPwEntitiesResponse.serializer())
        if (res.isFailure) return Answer(res.errorCode, res.message)
        // The map is returned exactly as the response parses it, with no regrouping or filtering.
        return res.value?.value?.let { Answer(it) }
            ?: Answer(1, "Null Value Error")
    }

    suspend fun types(entityGroups: List<String>): Answer<List<PWEntity>> {
        // The entityGroups list fills the EntityGroups array the same way pwEntities builds its
        // Codes array.
        val req = service.buildFormRequest(
            endpoint = "services/Ams/Entity/Types",
            data = """
            {
                "EntityGroups": ${entityGroups.toJsonArray(true)}
            }
        """.trimIndent(),
            token = CityworksTokenManager.getToken(service.baseUrl),
        )
        val res = service.executeParsedRequest(req, EntityTypesResponse.serializer())
        if (res.isFailure) return Answer(res.errorCode, res.message)
        return res.value?.value?.let { Answer(it) }
            ?: Answer(1, "Null Value Error")
    }

}
