/*
 * Wraps the AMS ServiceRequestTemplate ByIds endpoint in the same pattern as the ServiceRequest
 * object. It builds a JSON body by hand and sends it as a form request carrying a token for
 * service.baseUrl. The resulting Answer passes failures through and turns a missing inner value
 * into code 1.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.ProblemLeafBase
import com.welvavex.cityworks.api.support.ServiceRequestTemplateByIdsResponse
import com.welvavex.cityworks.api.toJsonArray

internal object ServiceRequestTemplate {

    /**
     * Must be assigned before byIds runs, because lateinit access throws otherwise.
     */
    lateinit var service: CityworksAPIService

    suspend fun byIds(problemSids: List<Int>): Answer<List<ProblemLeafBase>> {
        val body = """
            {
                "ProblemSids": ${problemSids.toJsonArray()}
            }
        """
        val answer = service.buildFormRequest(
            "services/Ams/ServiceRequestTemplate/ByIds", body.trimIndent(),
            CityworksTokenManager.getToken(service.baseUrl)
        ).let { service.executeParsedRequest (it, ServiceRequestTemplateByIdsResponse.serializer()) }
        return if (answer.isFailure) Answer(answer.errorCode, answer.message)
        else Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

}
