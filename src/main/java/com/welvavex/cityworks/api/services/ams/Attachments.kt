/*
 * Wraps the remote API's Ams Attachments endpoints so attachments can be added, deleted and listed
 * for inspections, service requests and work orders. Each method builds a small JSON body by
 * string templating, gets a token from CityworksTokenManager for the service's base URL, builds a
 * request through the shared service, runs it and maps the result into an Answer. Add calls send
 * the file through an upload request, while delete and list calls use a form request. The service
 * field must be assigned before any method runs.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.attachment.InspAttachment
import com.welvavex.cityworks.api.models.attachment.ServiceRequestAttachment
import com.welvavex.cityworks.api.models.attachment.WOAttachment
import com.welvavex.cityworks.api.support.InspAddAttachmentResponse
import com.welvavex.cityworks.api.support.InspAttachmentResponse
import com.welvavex.cityworks.api.support.RequestAttachmentResponse
import com.welvavex.cityworks.api.support.ServiceRequestAddAttachmentResponse
import com.welvavex.cityworks.api.support.WorkOrderAddAttachmentResponse
import com.welvavex.cityworks.api.support.WorkOrderAttachmentResponse
import com.welvavex.cityworks.api.toJsonArray
import java.io.File

object Attachments {

    /**
     * Shared by every method here, both for the base URL used to look up a token and for building
     * and running requests; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    suspend fun addInspectionAttachment(inspectionId:Int, file: File, fileFormat:String): Answer<InspAttachment>{

        // The Int id is written inside quotes, so it goes out as a JSON string, and the body
        // travels beside the file in the upload request.
        val body = """
            {
                "InspectionId":"${inspectionId}"
            }
        """.trimIndent()

        // A token is fetched on each call, before the request is built, because it is passed into
        // the request builder.
        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildUploadRequest("services/Ams/Attachments/AddInspectionAttachment",file,fileFormat,body,token)

        val answer = service.executeParsedRequest(request, InspAddAttachmentResponse.serializer())

        // The failure flag is not read here: whenever the nested parsed value is null, the result
        // is code 1 with "Null Value Error", whatever error code or message the service reported.
        return if (answer.value?.value != null){
            // The non-null assertion is covered by the check above, since answer is a val and is
            // read the same way both times.
            Answer(answer.value?.value!!)
        }else{
            Answer(1,"Null Value Error")
        }


    }

    suspend fun addServiceRequestAttachment(requestId:Int,file: File, fileFormat:String) :Answer<ServiceRequestAttachment>{
        // As with inspections, the request id is quoted and so is sent as a JSON string.
        val body = """
            {
                "RequestId": "$requestId"
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildUploadRequest("services/Ams/Attachments/AddRequestAttachment",file,fileFormat,body,token)

        val answer = service.executeParsedRequest(request, ServiceRequestAddAttachmentResponse.serializer())

        return if (answer.value?.value != null){
            Answer(answer.value?.value!!)
        }else{
            Answer(1,"Null Value Error")
        }

    }


    suspend fun addWorkOrderAttachments(workOrderSid:Long,file: File,fileFormat: String):Answer<WOAttachment>{
        // The same Long fills two fields in different forms: for 1234 the body has "WorkOrderId":
        // "1234" and "WorkOrderSid": 1234.
        val body = """
            {
                "WorkOrderId": "$workOrderSid",
                "WorkOrderSid": $workOrderSid
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildUploadRequest("services/Ams/Attachments/AddWorkOrderAttachment",file,fileFormat,body,token)

        val answer = service.executeParsedRequest(request, WorkOrderAddAttachmentResponse.serializer())

        return if (answer.value?.value != null){
            Answer(answer.value?.value!!)
        }else{
            Answer(1,"Null Value Error")
        }

    }


    suspend fun deleteInspectionAttachments(attachmentIds:List<Int>):Answer<String>{

        // The list is rendered by toJsonArray and spliced in unquoted, so it must come out as a
        // valid JSON array for the body to parse.
        val body = """
            {
                "AttachmentIds":${attachmentIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildFormRequest("services/Ams/Attachments/DeleteInspectionAttachments",body,token)

        // The response text is not read; only the failure state decides the result.
        val answer = service.executeStringRequest(request)

        // On failure the service's own error code and message are passed through; on success the
        // caller gets the fixed string "DONE" instead of any response content.
        return if (answer.isFailure){
            Answer(answer.errorCode,answer.message)
        }else{
            Answer("DONE")
        }

    }


    suspend fun deleteServiceRequestAttachments(attachmentIds:List<Int>):Answer<String>{
        val body = """
            {
                "AttachmentIds":${attachmentIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildFormRequest("services/Ams/Attachments/DeleteRequestAttachments",body,token)

        val answer = service.executeStringRequest(request)

        return if (answer.isFailure){
            Answer(answer.errorCode,answer.message)
        }else{
            Answer("DONE")
        }
    }


    suspend fun deleteWorkOrderAttachments(attachmentIds:List<Int>):Answer<String>{
        val body = """
            {
                "AttachmentIds":${attachmentIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildFormRequest("services/Ams/Attachments/DeleteWorkOrderAttachments",body,token)

        val answer = service.executeStringRequest(request)

        return if (answer.isFailure){
            Answer(answer.errorCode,answer.message)
        }else{
            Answer("DONE")
        }

    }


    suspend fun inspectionAttachments(inspectionIds:List<Int>):Answer<List<InspAttachment>>{

        val body = """
            {
                "InspectionIds": ${inspectionIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildFormRequest("services/Ams/Attachments/InspectionAttachments",body,token)

        val answer = service.executeParsedRequest(request, InspAttachmentResponse.serializer())

        // List calls check failure first, keeping the service's code and message, and fall back to
        // code 1 only when a successful call parsed no value.
        return if (answer.isFailure){
            Answer(answer.errorCode,answer.message)
        }else{
            if (answer.value?.value != null){
                Answer(answer.value?.value!!)
            }else{
                Answer(1,"Null Value Error")
            }
        }
    }


    suspend fun serviceRequestAttachments(requestIds:List<Int>):Answer<List<ServiceRequestAttachment>>{

        val body = """
            {
                "RequestIds": ${requestIds.toJsonArray()}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildFormRequest("services/Ams/Attachments/RequestAttachments",body,token)

        val answer = service.executeParsedRequest(request, RequestAttachmentResponse.serializer())

        return if (answer.isFailure){
            Answer(answer.errorCode,answer.message)
        }else{
            if (answer.value?.value != null ){
                Answer(answer.value?.value!!)
            }else{
                Answer(1,"Null Value Error")
            }
        }
    }


    /**
     * These ids are Strings rather than Ints and go through toJsonArray with true, unlike the
     * other id lists here.
     */
    suspend fun workOrderAttachments(workOrderIds:List<String>):Answer<List<WOAttachment>>{
        val body = """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray(true)}
            }
        """.trimIndent()

        val token = CityworksTokenManager.getToken(service.baseUrl)

        val request = service.buildFormRequest("services/Ams/Attachments/WorkOrderAttachments",body,token)

        val answer = service.executeParsedRequest(request, WorkOrderAttachmentResponse.serializer())

        return if (answer.isFailure){
            Answer(answer.errorCode,answer.message)
        }else{
            if (answer.value?.value != null ){
                Answer(answer.value?.value!!)
            }else{
                Answer(1,"Null Value Error")
            }
        }

    }


}
