package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.CategoryCustField
import com.welvavex.cityworks.api.support.CategoryCustomFieldResponse
import com.welvavex.cityworks.api.toIntJsonArray

/**
 * This class provides methods for operations on category custom fields.
 *
 * @property service The [CityworksAPIService] used to make API calls.
 */
object CategoryCustomField {

    /**
     * Must be assigned before any call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Retrieves custom fields by CustomFieldCategoryIds.
     *
     * @param customFieldCategoryIdArray List of CustomFieldCategoryId integers.
     * @return An [Answer] containing a list of [CategoryCustField] objects if the request is successful, or an error otherwise.
     */
    suspend fun byCustomFieldCategoryIds(customFieldCategoryIdArray: List<Int>): Answer<List<CategoryCustField>> {
        val jsonBody = """
            {
                "CustomFieldCategoryIds": ${customFieldCategoryIdArray.toIntJsonArray()}
            }
        """.trimIndent()
        val baseUrl = service.baseUrl
        // The token is looked up per base URL, so the current service's URL decides which token is
        // sent.
        val authToken = CityworksTokenManager.getToken(baseUrl)
        val req = service.buildFormRequest(
            "services/Ams/CategoryCustomField/CategoryCustomFieldsByCustomCategoryIds",
            jsonBody,
            authToken)
        val result = service.executeParsedRequest(req, CategoryCustomFieldResponse.serializer())

        // Failure comes first so its error code and message pass through. A success without a list
        // becomes error 1; an empty list still succeeds.
        return when {
            result.isFailure -> {
                Answer(result.errorCode, result.message)
            }

            result.value?.value != null -> {
                Answer(result.value.value)
            }
            else -> {
                Answer(1, "Null Value Error")
            }
        }
    }
}
