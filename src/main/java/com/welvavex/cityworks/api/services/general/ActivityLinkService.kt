package com.welvavex.cityworks.api.services.general

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.ActivityLink
import com.welvavex.cityworks.api.models.ActivityLinkActivityType
import com.welvavex.cityworks.api.support.ActivityLinkResponse
import com.welvavex.cityworks.api.toJsonArray

object ActivityLinkService {
    lateinit var service: CityworksAPIService

    /**
     * Gets the Link details for the given ActivitySids.
     *
     * @param activitySids list of activity sids to get links for.
     * @param activityType the target entity to get links for.
     * @return list of activity links.
     */
    suspend fun byActivitySids(
        activitySids: List<String>,
        activityType: ActivityLinkActivityType
    ): Answer<List<ActivityLink>> {
        val payload = """
            {
                "ActivitySids": ${activitySids.toJsonArray()}, 
                "ActivityType": "$activityType"
            }
        """.trimIndent()

        val request = service.buildFormRequest(
            "services/General/ActivityLink/ByActivitySids",
            payload,
            CityworksTokenManager.getToken(service.baseUrl)
        )

        val response = service.executeParsedRequest(request, ActivityLinkResponse.serializer())

        return if (response.isFailure) {
            Answer(error = response.errorCode, errorMessage = response.message)
        } else {
            response.value?.value?.let { Answer(value = it) }
                ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }
}
