package com.welvavex.unity.ws

import android.database.SQLException
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.db.config.sql.AssetType
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceRequest
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity

/**
 * Replaces the locally stored asset types with the server's list.
 */
class AssetTypesPullTask : BaseTask<SimpleTaskResult>("Asset Types Pull", State.getInstance().taskStore, State.getInstance().lazyTaskPersistence()) {
    override fun doWork(): SimpleTaskResult {

        val restTemplate = WebServiceRequest.createAuthenticatedTemplate(State.getInstance().credentials, null, 10000, 120000)
        var rootUrl = State.getInstance().serverUrl
        rootUrl = UnityAPIService.toApiUrl(rootUrl)

        val authHeaders = HttpHeaders()
        // No body and no extra headers; the template is built from the stored credentials.
        val requestEntity = HttpEntity<Any>(null, authHeaders)

        return try {
            val lookupResponse: ResponseEntity<AssetTypesResponse> = restTemplate.exchange(
                "$rootUrl/assettypes",
                HttpMethod.GET,
                requestEntity,
                AssetTypesResponse::class.java)

            // Only 200 counts as success. Any other status, or a thrown exception, gives FAILURE
            // and leaves the stored asset types untouched.
            if (lookupResponse.statusCode == HttpStatus.OK) {
                saveAssetTypes(lookupResponse.body)
            } else {
                AppLog.logFatal("Failed to pull Asset Types")
                SimpleTaskResult.FAILURE_RESULT
            }

        } catch (e: Exception) {
            AppLog.logFatalWithException("Failed to pull Asset Types", e)
            SimpleTaskResult.FAILURE_RESULT
        }
    }

    private fun saveAssetTypes(lookupResponse: AssetTypesResponse?): SimpleTaskResult {
        if (lookupResponse == null) {
            AppLog.logFatal("Unexpected empty result from successful Asset Type pull")
            return SimpleTaskResult.FAILURE_RESULT
        }

        // Replace the stored asset types with the returned ones, in one transaction. An empty data
        // list leaves no asset types. insertAll reports a row it could not store only by returning
        // false, so that throws here: the clear is rolled back with the inserts, the stored asset
        // types stay, and doWork catches it and reports FAILURE.
        AssetType.TABLE.runInTransaction(false) {
            AssetType.clearTable()
            if (!AssetType.TABLE.insertAll(false, lookupResponse.data)) throw SQLException("Asset types not stored")
        }

        return SimpleTaskResult.SUCCESS_RESULT
    }
}
