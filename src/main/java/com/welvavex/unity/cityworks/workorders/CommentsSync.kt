/*
 * Pushes comments added on the device for inspections, service requests and work orders to the
 * Cityworks API. All three functions follow the same path. For each item they read the JSON stored
 * under cw_comments_json and decode it into CommentsJson entries. They keep the entries whose
 * status contains the ADDED text and send each one in its own call, keyed by the item's
 * externalId. Results are only logged, and nothing here rewrites the stored JSON.
 */
package com.welvavex.unity.cityworks.workorders

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.inspection.AddComments
import com.welvavex.cityworks.api.models.inspection.CommentActivityType
import com.welvavex.cityworks.api.models.servicerequest.AddServiceRequestComments
import com.welvavex.cityworks.api.models.workorder.AddWorkOrderComments
import com.welvavex.cityworks.api.models.workorder.CommentsJson
import com.welvavex.common.util.AppLog
import com.welvavex.unity.db.work.DomainItem
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object CommentsSync {

    /**
     * Inspection comments pass externalId both as text and as an Int and are tagged with the
     * Inspection activity type.
     */
    suspend fun inspectionCommentsPush(cityworksAPI: CityworksApi, modifiedDomainItem: List<DomainItem>) {
        modifiedDomainItem.forEach { domainItem ->
            val commentJson = domainItem.getValue("cw_comments_json")?.toString() ?: ""

            // A missing value becomes "", so items with no comments or an empty JSON array are
            // skipped without decoding.
            if(commentJson.isNotEmpty() && commentJson != "[]"){
                // Malformed JSON makes decodeFromString throw, which leaves this function and
                // skips every remaining item and comment.
                val parsedComment = Json.decodeFromString(ListSerializer(CommentsJson.serializer()), commentJson)
                // The match is a substring check, so a status of "ADDED,EDITED" would also pass,
                // and a null status never matches.
                val newCommentsList : List<CommentsJson> = parsedComment.filter { it.commentStatus.orEmpty().contains(CommentsStatus.ADDED.toString()) }
                newCommentsList.forEach { comment ->
                    val addComments = AddComments(domainItem.externalId.toString(), domainItem.externalId.toInt(), CommentActivityType.Inspection, comment.comment)
                    // Calls are awaited one after another. For 3 added comments on 2 items, that
                    // is 6 sequential requests.
                    val result = cityworksAPI.addComments(addComments)

                    // Only a non-null value is required here, while the service request and work
                    // order paths also reject an empty value.
                    if (result.isSuccess() && result.value != null) {
                        AppLog.logInfo("${domainItem.externalId} - Successfully synced Inspection Comments with server")
                    } else {
                        // A failed comment is only logged, and the loop moves on to the next one.
                        AppLog.logInfo("${domainItem.externalId} - Failed to update Inspection Comments")
                    }
                }
            }
        }
    }

    suspend fun serviceRequestCommentsPush(cityworksAPI: CityworksApi, modifiedDomainItem: List<DomainItem>) {
        modifiedDomainItem.forEach { domainItem ->
            val commentJson = domainItem.getValue("cw_comments_json")?.toString() ?: ""

            if(commentJson.isNotEmpty() && commentJson != "[]"){
                val parsedComment = Json.decodeFromString(ListSerializer(CommentsJson.serializer()), commentJson)
                val newCommentsList : List<CommentsJson> = parsedComment.filter { it.commentStatus.orEmpty().contains(CommentsStatus.ADDED.toString()) }
                newCommentsList.forEach { comment ->
                    val addServiceRequestComments = AddServiceRequestComments(comment.comment, domainItem.externalId.toInt())
                    // Service requests take the id as an Int.
                    val result = cityworksAPI.addServiceRequestComments(addServiceRequestComments)

                    // Success needs both a success flag and a non-empty returned value.
                    if (result.isSuccess() && !result.value.isNullOrEmpty()) {
                        AppLog.logInfo("${domainItem.externalId} - Successfully synced Service Request Comments with server")
                    } else {
                        AppLog.logInfo("${domainItem.externalId} - Failed to update  Service Request Comments")
                    }
                }
            }
        }
    }

    suspend fun workOrderCommentsPush(cityworksAPI: CityworksApi, modifiedDomainItem: List<DomainItem>) {
        modifiedDomainItem.forEach { domainItem ->
            val commentJson = domainItem.getValue("cw_comments_json")?.toString() ?: ""

            if(commentJson.isNotEmpty() && commentJson != "[]"){
                val parsedComment = Json.decodeFromString(ListSerializer(CommentsJson.serializer()), commentJson)
                val newCommentsList : List<CommentsJson> = parsedComment.filter { it.commentStatus.orEmpty().contains(CommentsStatus.ADDED.toString()) }
                newCommentsList.forEach { comment ->

                    val addWorkOrderComments = AddWorkOrderComments(comment.comment, domainItem.externalId.toString(), domainItem.externalId.toLong())
                    // Work orders pass externalId as text and as a Long.
                    val result = cityworksAPI.addWorkOrderComments(addWorkOrderComments)

                    if (result.isSuccess() && !result.value.isNullOrEmpty()) {
                        AppLog.logInfo("${domainItem.externalId} - Successfully synced Comments with server")
                    } else {
                        AppLog.logInfo("${domainItem.externalId} - Failed to update Comments")
                    }
                }
            }
        }
    }
}
