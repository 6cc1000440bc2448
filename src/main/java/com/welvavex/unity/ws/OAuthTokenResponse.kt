package com.welvavex.unity.ws

import kotlinx.serialization.Serializable

/**
 * API response for OAuth Token.
 */
@Serializable
data class OAuthTokenResponse(val status: String, val token: String)
