/*
 * Handles Firebase Cloud Messaging events. An incoming message can show its notification body as a
 * toast. When the foreground activity is a BaseFeatureScreen, the message's siteId and alarmId are
 * passed to that screen's alarms view model on an IO coroutine. A refreshed token is sent only
 * when TokenManager already holds an auth token. sendRegistrationToServer first fetches the
 * Firebase Installation ID and then, if the device is online, sends the ID and token through a
 * UnityService whose base URL comes from settings.
 */
package com.welvavex.unity.firebase

import android.widget.Toast
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.ui.BaseFeatureScreen
import com.welvavex.unity.ws.TokenManager
import com.welvavex.unity.ws.UnityService
import com.welvavex.util.android.ActivityTrackingApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * CloudMessagingService: Service Class that implements the Firebase Service Messaging service
 */
class CloudMessagingService : FirebaseMessagingService() {
    public override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        AppLog.logDebug("CloudMessagingService.onMessageReceived()")
        // The toast appears only for messages with a notification payload; data-only messages skip
        // it but still reach the alarm handling below.
        if (message.notification != null) {
            AppLog.logInfo("Notification Body: " + message.notification?.body)
            Platform.getInstance<Platform>().showToastText(
                message.notification?.body.toString(),
                Toast.LENGTH_SHORT
            )
        }
        val currentActivity = ActivityTrackingApplication.getCurrentActivity()
        // Alarm data is forwarded only if the activity in front when the message arrives is a
        // BaseFeatureScreen; any other screen gets nothing from here.
        if (currentActivity is BaseFeatureScreen) {
            GlobalScope.launch(Dispatchers.IO) {
                AppLog.logInfo("Received new Alarm (id: ${message.data.get("alarmId")}) for Site: ${message.data.get("siteId")}")
                val baseFeatureScreen =
                    currentActivity
                // A missing siteId becomes null through the safe call, and alarmId is passed as
                // the raw string, which can also be null.
                baseFeatureScreen.telogAlarmsViewModel.onNewAlarmNotificationReceived(
                    message.data.get("siteId")?.toLong(),
                    message.data.get("alarmId")
                )
            }
        }
    }

    /**
     * Called when a new FCM token is generated; it is forwarded to the server
     * only when an auth token is already present.
     */
    public override fun onNewToken(token: String) {
        AppLog.logInfo("Successfully refreshed Firebase token: $token")
        if (TokenManager.getInstance().tokenString != null) {
            sendRegistrationToServer(token)
        }
    }

    companion object {
        /**
         * This is the settings key for the notification server base URL; when it is unset, the
         * built-in default address is used.
         */
        const val NOTIFICATION_SERVER_URL_KEY = "pk_notification_server_url"

        @JvmStatic
        fun sendRegistrationToServer(token: String) {
            // The installation ID arrives asynchronously; if that task fails, the exception is
            // logged and no token is sent.
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    AppLog.logErrorWithException(
                        "Fetching FCM registration token failed",
                        task.exception
                    )
                    return@addOnCompleteListener
                }
                val id = task.result
                AppLog.logInfo("Firebase Installation ID: $id")
                // When the device is offline, nothing is sent and this method schedules no retry.
                if (BaseNetworkUtils.getInstance().isOnline) {
                    GlobalScope.launch(Dispatchers.IO) {
                        // The notification server's address is a setting, as the program's other
                        // server addresses are (State's pk_*_server_url settings).
                        val service = UnityService(
                            SettingsStore.getDefaultStore().getString(
                                NOTIFICATION_SERVER_URL_KEY, "https://uns-alpha.dev.service.example/"
                            )
                        )
                        // The platform string is always ANDROID; isSuccess chooses the log line,
                        // and message supplies the failure reason.
                        val answer = service.putFirebaseToken(id, token, "ANDROID")
                        if (answer.isSuccess) {
                            AppLog.logInfo("Firebase Token Successfully Sent to the Server")
                        } else {
                            AppLog.logFatal("Failed to send Firebase Token: " + answer.message)
                        }
                    }
                }
            }
        }
    }
}
