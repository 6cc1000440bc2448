package com.welvavex.unity.ws

import kotlinx.serialization.Serializable

/**
 * Notification response for registered device token
 */

@Serializable
data class NotificationDevicesResponse(
    val token: String,
    val platform: String,
    val id: String,
    val userId: String,
    val tenant: String,
    val updatedAt: String?,
    val createdAt: String?,
    val tokenExpirationDate: String?
)
