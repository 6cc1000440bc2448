/*
 * Runs the app's sync in its web map form and fetches a web map's portal item data. startSync
 * resets the feature layer map before the base sync starts, and release drops the map after the
 * base release. Sync state is shown through a single notification with id 1. fetchWebMapConfig
 * suspends its caller until the portal item's data arrives. WebMapConfigFetcher then resumes the
 * caller with an Answer and puts back the authentication challenge handler that was in place when
 * the fetch began.
 */
package com.welvavex.unity.ws

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.io.JsonEmbeddedException
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.Credential
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.db.TaskResultStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.ws.WebServiceException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WebMapSyncService : SyncServiceKt() {
    /**
     * Replaced with an empty map on each startSync and set to null by release.
     */
    private var featureLayerMap: MutableMap<MapLayer, ArcGISFeature>? = HashMap()

    override fun startSync(
        userId: Long, runSilently: Boolean, taskSet: SyncService.SyncTaskSet?, applicationId: Long?)
    {
        // Initialize the map
        featureLayerMap = HashMap()
        // The map is replaced before the base sync runs, so no entries from an earlier sync
        // remain.
        super.startSync(userId, runSilently, taskSet, applicationId)
    }

    override fun showSyncNotification(runSilently: Boolean, result: SimpleTaskResult?) {
        val chName = Platform.getInstance<Platform>().getStringById(R.string.notification_channel_title)
        val chDescription = Platform.getInstance<Platform>().getStringById(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW
        // The channel is created on every call with the same id. Registering an existing id again
        // only updates that channel, so repeated calls add no channels.
        val notificationChannel : NotificationChannel = NotificationChannel("welvavex_unity_notification", chName, importance)

        notificationChannel.apply {
            description = chDescription
            enableLights(false)
            enableVibration(false)
        }

        // Register the channel with the system
        val notificationManager = (AndroidPlatform.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
        notificationManager?.apply {
            createNotificationChannel(notificationChannel)
        }

        // Must use the same channel id as the channel registered above.
        val builder = NotificationCompat.Builder(AndroidPlatform.getInstance().getContext(), "welvavex_unity_notification")

        val manager = NotificationManagerCompat.from(AndroidPlatform.getInstance().getContext())

        // Every branch uses notification id 1, so each call replaces or removes the previous
        // state. A failure other than CANCELLED shows an error, a CANCELLED failure removes the
        // notification, a silent run without failure shows progress, and anything else removes it.
        // For example, a null result with runSilently true shows progress.
        if (result?.isFailed == true) {
            if (result.status != WebServiceException.ErrorStatus.CANCELLED) {
                val errorDetails = AppUiHelper.createErrorArgs(result.title, result.message, result.status, false)
                val notification = builder.setSmallIcon(R.drawable.notification_alert)
                    .setContentTitle(Platform.getInstance<Platform>().getFormattedStringById(R.string.sync_error_title, errorDetails.a))
                    .setContentText(errorDetails.b)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(errorDetails.b))
                    .build()
                manager.notify(1, notification)
            } else {
                manager.cancel(1)
            }
        } else if (runSilently) {
            // The notification is ongoing, so it stays until a later call replaces or cancels id
            // 1.
            val notifyBuilder = builder.setSmallIcon(R.drawable.ic_action_reload_anim)
                .setContentTitle(Platform.getInstance<Platform>().getStringById(R.string.sync_in_progress_title))
                .setContentText(Platform.getInstance<Platform>().getStringById(R.string.sync_in_progress))
                .setOngoing(true)
            manager.notify(1, notifyBuilder.build())
        } else {
            manager.cancel(1)
        }
    }

    /** The sync starts (true) or ends (false) its use of the network; only logged here. */
    override fun onConnectivityChanged(isConnected: Boolean) {
        AppLog.logInfo("Sync network use " + if (isConnected) "starts" else "ends")
    }

    override fun setRunSilently(runSilently: Boolean) {
        // Intentionally empty
    }

    override fun release() {
        super.release()
        featureLayerMap = null
    }

    /**
     * Each call builds a new task on State's shared task store and its lazily built task
     * persistence.
     */
    override fun createDownloadTask(
        taskName: String,
        formInfoMap: Map<MapLayer, List<FormData>>,
        attachmentsMap: Map<Long, List<AttachmentData>>)
        : BaseTask<SimpleTaskResult> {
        return MapAttachmentDownloadTask(State.getInstance().taskStore, State.getInstance().lazyTaskPersistence())
    }

    /**
     * Built the same way as the download task: one new task per call.
     */
    override fun createPullTask(
        taskName: String, formDataMap: Map<MapLayer, List<FormData>>): BaseTask<SimpleTaskResult> {
        return MapAttachmentPullTask(State.getInstance().taskStore, State.getInstance().lazyTaskPersistence())
    }

    /**
     * Built the same way as the download task: one new task per call.
     */
    override fun createPushTask(taskName: String,
                                formDataMap: Map<MapLayer, List<FormData>>,
                                remoteAttachmentFilesToSync: Map<Long, List<AttachmentData>>,
                                remoteAttachmentServerIdsToDelete: Map<Long, List<AttachmentData>>): BaseTask<SimpleTaskResult> {
        return MapAttachmentPushTask(State.getInstance().taskStore, State.getInstance().lazyTaskPersistence())
    }

    private class MapAttachmentDownloadTask(
        taskIdProvider: TaskIdProvider,
        taskStore: TaskResultStore)
        : BaseTask<SimpleTaskResult>("mapAttachmentDownload", taskIdProvider, taskStore) {
        override fun doWork(): SimpleTaskResult {
            // todo add a real implementation
            AppLog.logFatal("IosSyncService.createMapAttachmentDownloadAsyncTask not implemented")
            return SimpleTaskResult.SUCCESS_RESULT
        }
    }

    private class MapAttachmentPullTask(
        taskIdProvider: TaskIdProvider,
        taskStore: TaskResultStore)
        : BaseTask<SimpleTaskResult>("mapAttachmentPull", taskIdProvider, taskStore) {
        override fun doWork(): SimpleTaskResult {
            // todo add a real implementation
            AppLog.logFatal("IosSyncService.createMapAttachmentPullTask not implemented")
            return SimpleTaskResult.SUCCESS_RESULT
        }
    }

    private class MapAttachmentPushTask(
        taskIdProvider: TaskIdProvider,
        taskStore: TaskResultStore)
        : BaseTask<SimpleTaskResult>("mapAttachmentPush", taskIdProvider, taskStore) {
        override fun doWork(): SimpleTaskResult {
            // todo add a real implementation
            AppLog.logFatal("IosSyncService.createMapAttachmentPushTask not implemented")
            return SimpleTaskResult.SUCCESS_RESULT
        }
    }

    /**
     * Returns a CANCEL response with no credential, whatever the challenge is.
     */
    private fun cancelChallenge(challenge: AuthenticationChallenge): AuthenticationChallengeResponse {
        return AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null)
    }

    /**
     * Fetches the portal item's data. On success Answer.value holds the JSON text; on failure Answer
     * holds a status and a message.
     */
    override suspend fun fetchWebMapConfig(webMapId: String, baseUrl: String): Answer<String> {
        val portal = Portal(baseUrl, true)
        // User the last authenticated credentials and restore them to the AuthenticationManager
        val loadedCredentials = CredentialVault.getPassword()
        // Captured before any change below, so WebMapConfigFetcher can restore it once the fetch
        // completes, whether or not it was replaced.
        val defaultHandler = AuthenticationManager.getAuthenticationChallengeHandler()
        // A missing, empty or "[]" stored value counts as no saved credential. In that case the
        // portal gets no credential and the current handler stays.
        if (!loadedCredentials.isNullOrEmpty() && loadedCredentials != "[]") {
            // The cache is restored from a JSON array, so the single stored credential is wrapped
            // in brackets. The same unwrapped text is parsed into the portal's credential.
            AuthenticationManager.CredentialCache.restoreFromJson("[$loadedCredentials]")
            val credential = Credential.fromJson(loadedCredentials)
            portal.credential = credential
            // AuthenticationManager's handler is global. Until it is restored, every challenge,
            // including those from other requests, is cancelled instead of going to the captured
            // handler.
            AuthenticationManager.setAuthenticationChallengeHandler(object: AuthenticationChallengeHandler{
                override fun handleChallenge(challenge: AuthenticationChallenge): AuthenticationChallengeResponse {
                    return cancelChallenge(challenge)
                }
            })
        }
        val item = PortalItem(portal,webMapId)
        // The coroutine stays suspended until WebMapConfigFetcher, the future's done listener,
        // resumes it. Each path through its run() resumes it once.
        val dataFuture = item.fetchDataAsync();
        // Suspend until the ListenableFuture completes
        return suspendCoroutine { continuation ->
            dataFuture.addDoneListener(WebMapConfigFetcher(defaultHandler, dataFuture, continuation))
        }
    }

    // Completes the continuation with the fetched WebMap config
    private class WebMapConfigFetcher(private val handler: AuthenticationChallengeHandler?,
                                      private val future: ListenableFuture<InputStream>,
                                      private val continuation: Continuation<Answer<String>>): Runnable {
        /**
         * The handler is restored before anything else, so it is back in place on success and on
         * every failure.
         */
        override fun run() {
            AuthenticationManager.setAuthenticationChallengeHandler(handler)
            try {
                // The future is already done here, so get() returns at once. A failed fetch
                // surfaces as the exception handled below.
                val inputStream: InputStream = future.get()
                // use closes the stream after all of its bytes are read, and the bytes are decoded
                // with the platform default charset.
                val jsonText = inputStream.use { String(it.readBytes(), Charset.defaultCharset()) }
                continuation.resume(Answer(jsonText))
            } catch (e: Exception) {
                AppLog.logInfo("Exception when downloading webmap config ${e.message} ----------  $e")
                // The cancellation may be the direct cause or the cause's cause, for example an
                // exception wrapping another that wraps it. Both depths are checked, and the
                // nearer one is taken.
                if (e.cause is CancellationException || e.cause?.cause is CancellationException) {
                    val cancellationException: CancellationException?
                    if( e.cause is CancellationException) {
                        cancellationException = e.cause as CancellationException
                    } else {
                        cancellationException = e.cause?.cause as CancellationException?
                    }
                    val jsonEmbeddedException: Throwable? = cancellationException?.cause
                    // Only a JsonEmbeddedException under the cancellation passes its own code on,
                    // with "Authorization issue". Any other cause, or none, gets code 1.
                    if (jsonEmbeddedException is JsonEmbeddedException) {
                        continuation.resume(Answer<String>(jsonEmbeddedException.code, "Authorization issue"))
                    } else {
                        continuation.resume(Answer<String>(1, "Failed to read WebMap Config JSON"))
                    }
                } else {
                    // A failure with no cancellation at either depth gets the same code 1 answer.
                    continuation.resume(Answer<String>(1, "Failed to read WebMap Config JSON"))
                }
            }
        }
    }

    companion object {
        const val MAX_ATTEMPTS = 8
    }
}
