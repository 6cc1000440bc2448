/*
 * Wraps two work order template endpoints. Each method builds a JSON payload and sends it with the
 * shared service's buildFormRequest, passing the token that CityworksTokenManager holds for the
 * service's base URL. It then parses the reply with a response serializer and turns the outcome
 * into an Answer. The service property must be set before any call.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.workorder.templates.ByIds
import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateBase
import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateName
import com.welvavex.cityworks.api.support.WOTemplateBaseResponse
import com.welvavex.cityworks.api.support.WOTemplateNameResponse
import com.welvavex.cityworks.api.toJsonArray

object WorkOrderTemplate {
    /**
     * This lateinit property must be assigned before either method runs; otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Work Order Templates By IDs
     *
     * @param byTemplateIds ByIds object describing the parameters for the API.
     * @return Answer with a list of WOTemplateBase
     */
    suspend fun byWoTemplateIds(byTemplateIds: ByIds): Answer<List<WOTemplateBase>> {
        // Serializes the ByIds model with the service's jsonWithoutNull configuration and turns
        // the resulting element into the string body.
        val payload = service.jsonWithoutNull.encodeToJsonElement(
            ByIds.serializer(),
            byTemplateIds
        ).toString()

        val request = service.buildFormRequest(
            "services/Ams/WorkOrderTemplate/ByIds",
            payload,
            CityworksTokenManager.getToken(service.baseUrl)
        )

        val response = service.executeParsedRequest(request, WOTemplateBaseResponse.serializer())

        // On failure, the response's error code and message are copied into the Answer unchanged.
        return if (response.isFailure) {
            Answer(error = response.errorCode, errorMessage = response.message)
        } else {
            // If either the parsed wrapper or its inner list is null, the result is error 1, "Null
            // Value Error", not an empty list.
            response.value?.value?.let { Answer(value = it) }
                ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    suspend fun templateNamesByEntityTypes(
        entityTypes: List<String>,
        category: String
    ): Answer<List<WOTemplateName>> {
        // When the category is blank (for example "" or "  "), the Category key is left out.
        // Otherwise its text is placed into the JSON string as is, next to the EntityTypes array.
        val payload = if (category.isBlank()) {
            """
            {
                "EntityTypes": ${entityTypes.toJsonArray(true)}
            }
            """.trimIndent()
        } else {
            """
            {
                "Category": "$category",
                "EntityTypes": ${entityTypes.toJsonArray(true)}
            }
            """.trimIndent()
        }

        val request = service.buildFormRequest(
            "services/Ams/WorkOrderTemplate/TemplateNames",
            payload,
            CityworksTokenManager.getToken(service.baseUrl)
        )

        val response = service.executeParsedRequest(request, WOTemplateNameResponse.serializer())

        return if (response.isFailure) {
            Answer(error = response.errorCode, errorMessage = response.message)
        } else {
            response.value?.value?.let { Answer(value = it) }
                ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }
}
