/*
 * Wraps inspection and inspection-comment endpoints under services/Ams as suspend calls that
 * return Answer values. Each call follows the same path: build a JSON body (serialized from a
 * request model, written by hand, passed through, or blank), get a token for the service's
 * baseUrl, build a form request, then run it either parsed into a response type or as a plain
 * string. Failures carry the service's error code and message through, and a parsed success whose
 * payload is null becomes error 1. The shared service field must be set before any call.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.InspectionBase
import com.welvavex.cityworks.api.models.form.InspectionAnswer
import com.welvavex.cityworks.api.models.inspection.AddComments
import com.welvavex.cityworks.api.models.inspection.CommentRecord
import com.welvavex.cityworks.api.models.inspection.CommentsByIds
import com.welvavex.cityworks.api.models.inspection.CreateInspection
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromInspection
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromServiceRequest
import com.welvavex.cityworks.api.models.inspection.CreateInspectionFromWorkOrder
import com.welvavex.cityworks.api.models.inspection.UpdateInspection
import com.welvavex.cityworks.api.support.AddCommentsResponse
import com.welvavex.cityworks.api.support.CodeDescResponse
import com.welvavex.cityworks.api.support.CommentsByIdsResponse
import com.welvavex.cityworks.api.support.InspectionAnswerResponse
import com.welvavex.cityworks.api.support.InspectionListResponse
import com.welvavex.cityworks.api.support.InspectionResponse
import com.welvavex.cityworks.api.toJsonArray

@Suppress("unused")
object Inspection {
    /**
     * Shared by every caller of this singleton; each method reads it first, so calling anything
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Returns the created comment record, taken from the parsed AddCommentsResponse.
     */
    suspend fun addComments(comments: AddComments): Answer<CommentRecord> {
        val body = service.jsonWithoutNull.encodeToString(AddComments.serializer(), comments).toString()
        // The token is fetched on every call rather than cached here, and must come before the
        // request because buildFormRequest takes it as an argument.
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Comment/Add", body, apiKey)
        val answer = service.executeParsedRequest(request, AddCommentsResponse.serializer())
        // A transport or API failure is passed on as is, so callers see the service's own
        // errorCode and message and not the error 1 used below.
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            // Two levels are unwrapped: answer.value is the parsed response, and its value is the
            // payload, so a reply that parses but has no payload gives null here.
            val creationAnswer: Answer<CommentRecord>? = answer.value?.value?.let {
                Answer(it)
            }
            // Error 1 marks a success reply with an empty payload; for example, a response whose
            // value field is null ends here as Answer(error = 1, "Null Value Error").
            creationAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * postData is sent exactly as given, with no encoding, so the caller must supply the full
     * request JSON.
     */
    suspend fun addEntity(postData: String): Answer<String> {
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/AddEntity", postData, apiKey)
        // The reply is read as text and then ignored; only its failure flag matters.
        val answer = service.executeStringRequest(request)
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            // "DONE" is a fixed marker for success and carries nothing from the server.
            Answer("DONE")
        }
    }

    suspend fun answers(inspectionIds: List<Int>): Answer<List<InspectionAnswer>> {
        // The body is written by hand because the request has a single field; the ids are spliced
        // in through toJsonArray and trimIndent removes the leading indentation of the raw string.
        val body = """
            {
                "InspectionIds": ${inspectionIds.toJsonArray()}
            }
        """.trimIndent()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/Answers", body, apiKey)
        val answer = service.executeParsedRequest(request, InspectionAnswerResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val inspectionAnswersAnswer: Answer<List<InspectionAnswer>>? = answer.value?.value?.let {
                Answer(it)
            }
            inspectionAnswersAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Uses the same hand-built body as answers but a different endpoint, and decodes into
     * InspectionListResponse to return full inspection records.
     */
    suspend fun byIds(inspectionIds: List<Int>): Answer<List<InspectionBase>> {
        val body = """
            {
                "InspectionIds": ${inspectionIds.toJsonArray()}
            }
        """.trimIndent()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/ByIds", body, apiKey)
        val answer = service.executeParsedRequest(request, InspectionListResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val inspectionsAnswer: Answer<List<InspectionBase>>? = answer.value?.value?.let {
                Answer(it)
            }
            inspectionsAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Returns comments grouped in a map keyed by string, decoded from CommentsByIdsResponse; the
     * body comes from the CommentsByIds model instead of a hand-built string.
     */
    suspend fun commentsByIds(ids: CommentsByIds): Answer<Map<String, List<CommentRecord>>> {
        val body = service.jsonWithoutNull.encodeToString(CommentsByIds.serializer(), ids).toString()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Comment/ByActivityIds", body, apiKey)
        val answer = service.executeParsedRequest(request, CommentsByIdsResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            // The result type is inferred here rather than declared, but the null fallback below
            // follows the same pattern as the other methods.
            val commentAnswer = answer.value?.value?.let {
                Answer(it)
            }
            commentAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Creates a new inspection and returns the record the server sends back, decoded from
     * InspectionResponse.
     */
    suspend fun create(postInspection: CreateInspection): Answer<InspectionBase> {
        val body = service.jsonWithoutNull.encodeToString(CreateInspection.serializer(), postInspection).toString()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/Create", body, apiKey)
        val answer = service.executeParsedRequest(request, InspectionResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val creationAnswer: Answer<InspectionBase>? = answer.value?.value?.let {
                Answer(it)
            }
            creationAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Same pipeline as create, differing only in the request model and the CreateFromParent
     * endpoint; the reply is decoded with the same InspectionResponse.
     */
    suspend fun createFromParent(postInspection: CreateInspectionFromInspection): Answer<InspectionBase> {
        val body = service.jsonWithoutNull.encodeToString(CreateInspectionFromInspection.serializer(), postInspection).toString()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/CreateFromParent", body, apiKey)
        val answer = service.executeParsedRequest(request, InspectionResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val creationAnswer: Answer<InspectionBase>? = answer.value?.value?.let {
                Answer(it)
            }
            creationAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Same as create but sends a CreateInspectionFromServiceRequest to the
     * CreateFromServiceRequest endpoint; the result type and error mapping are identical.
     */
    suspend fun createFromServiceRequest(postInspection: CreateInspectionFromServiceRequest): Answer<InspectionBase> {
        val body = service.jsonWithoutNull.encodeToString(CreateInspectionFromServiceRequest.serializer(), postInspection).toString()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/CreateFromServiceRequest", body, apiKey)
        val answer = service.executeParsedRequest(request, InspectionResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val creationAnswer: Answer<InspectionBase>? = answer.value?.value?.let {
                Answer(it)
            }
            creationAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Same as create but sends a CreateInspectionFromWorkOrder to the CreateFromWorkOrder
     * endpoint.
     */
    suspend fun createFromWorkOrder(postInspection: CreateInspectionFromWorkOrder): Answer<InspectionBase> {
        val body = service.jsonWithoutNull.encodeToString(CreateInspectionFromWorkOrder.serializer(), postInspection).toString()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/CreateFromWorkOrder", body, apiKey)
        val answer = service.executeParsedRequest(request, InspectionResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val creationAnswer: Answer<InspectionBase>? = answer.value?.value?.let {
                Answer(it)
            }
            creationAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Lists inspection priorities as code and description pairs decoded from CodeDescResponse.
     */
    suspend fun priorities(): Answer<List<CodeDesc>> {
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        // These lookup endpoints send no body: blank data leaves the data field out.
        val request = service.buildFormRequest("services/Ams/Inspection/Priorities", "", apiKey)
        val answer = service.executeParsedRequest(request, CodeDescResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val prioritiesAnswer: Answer<List<CodeDesc>>? = answer.value?.value?.let {
                Answer(it)
            }
            prioritiesAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Lists inspection statuses; built the same way as priorities, with a blank body and a
     * CodeDescResponse decode.
     */
    suspend fun statuses(): Answer<List<CodeDesc>> {
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/Statuses", "", apiKey)
        val answer = service.executeParsedRequest(request, CodeDescResponse.serializer())
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            val statusesAnswer: Answer<List<CodeDesc>>? = answer.value?.value?.let {
                Answer(it)
            }
            statusesAnswer ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }

    /**
     * Sends the serialized update and, like addEntity, reports only success or failure; the
     * updated record is not returned.
     */
    suspend fun update(inspection: UpdateInspection): Answer<String> {
        val body = service.jsonWithoutNull.encodeToString(UpdateInspection.serializer(), inspection).toString()
        val apiKey = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Inspection/Update", body, apiKey)
        // The string result is used only for its failure flag, so any content in the server's
        // reply is dropped.
        val answer = service.executeStringRequest(request)
        return if (answer.isFailure) {
            Answer(error = answer.errorCode, errorMessage = answer.message)
        } else {
            Answer("DONE")
        }
    }
}
