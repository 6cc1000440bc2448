/*
 * Wraps four AMS inspection-template endpoints as suspend calls that share one pattern. Each
 * method writes its id or entity-type list into a small JSON body and builds a form request on the
 * shared service, using a token fetched for service.baseUrl on every call. It then executes the
 * request with the matching response serializer and unwraps the inner list. The service field must
 * be assigned before any method runs. Failures keep the service's error code and message, and a
 * missing list becomes error code 1.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.InspTempEntityBase
import com.welvavex.cityworks.api.models.InspTemplateBase
import com.welvavex.cityworks.api.models.form.template.InspTemplateQA
import com.welvavex.cityworks.api.support.InspTempEntityBaseResponse
import com.welvavex.cityworks.api.support.InspTemplateBaseResponse
import com.welvavex.cityworks.api.support.InspTemplateQAResponse
import com.welvavex.cityworks.api.toJsonArray

object InspectionTemplate {
    /**
     * Read by every method here; because it is lateinit, any call made before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Sends the ids under InspTemplateIds to the EntityTypes endpoint; the list is not checked for
     * emptiness and is sent as given.
     */
    suspend fun entityTypes(inspectionTemplateIds: List<Int>): Answer<List<InspTempEntityBase>> {
        val json = """
            {
                "InspTemplateIds": ${inspectionTemplateIds.toJsonArray()}
            }
        """.trimIndent()

        val request = service.buildFormRequest(
            "services/Ams/InspectionTemplate/EntityTypes",
            json,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val answer = service.executeParsedRequest(request, InspTempEntityBaseResponse.serializer())
        // The failure is copied into a new Answer because the parsed response type differs from
        // the list type this method returns.
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        // A success whose parsed body or inner list is null is reported as error code 1, so a
        // success returned from here always carries a non-null list.
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    /**
     * Same flow as entityTypes, but posts to the QA endpoint and parses the response into
     * InspTemplateQA items.
     */
    suspend fun qa(inspectionTemplateIds: List<Int>): Answer<List<InspTemplateQA>> {
        val json = """
            {
                "InspTemplateIds": ${inspectionTemplateIds.toJsonArray()}
            }
        """.trimIndent()

        val request = service.buildFormRequest(
            "services/Ams/InspectionTemplate/QA",
            json,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val answer = service.executeParsedRequest(request, InspTemplateQAResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    /**
     * Uses the key TemplateIds, unlike the InspTemplateIds key used by entityTypes and qa.
     */
    suspend fun templates(inspectionTemplateIds: List<Int>): Answer<List<InspTemplateBase>> {
        val json = """
            {
                "TemplateIds": ${inspectionTemplateIds.toJsonArray()}
            }
        """.trimIndent()

        val request = service.buildFormRequest(
            "services/Ams/InspectionTemplate/Templates",
            json,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val answer = service.executeParsedRequest(request, InspTemplateBaseResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }

    /**
     * Calls the same Templates endpoint as templates, but filters by entity type with CanCreate
     * fixed to true; only this method passes true to toJsonArray.
     */
    suspend fun templatesByEntityTypes(entityTypes: List<String>): Answer<List<InspTemplateBase>> {
        val json = """
            {
                "CanCreate": true,
                "EntityTypes": ${entityTypes.toJsonArray(true)}
            }
        """.trimIndent()

        val request = service.buildFormRequest(
            "services/Ams/InspectionTemplate/Templates",
            json,
            CityworksTokenManager.getToken(service.baseUrl)
        )
        val answer = service.executeParsedRequest(request, InspTemplateBaseResponse.serializer())
        if (answer.isFailure) {
            return Answer(answer.errorCode, answer.message)
        }
        val list = answer.value?.value ?: return Answer(1, "Null Value Error")
        return Answer(list)
    }
}
