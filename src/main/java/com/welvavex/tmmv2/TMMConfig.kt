package com.welvavex.tmmv2

import kotlinx.serialization.Serializable

/**
 * The address defaults to loopback, and every port stays null unless it is supplied.
 */
@Serializable
data class TMMConfig(
        val address: String = "127.0.0.1",
        val apiPort: Int? = null,
        val apiSecurePort: Int? = null,
        val locationPort: Int? = null,
        val locationSecurePort: Int? = null,
        val locationV2SecurePort: Int? = null,
        val locationV2Port: Int? = null,
        val registrationResult: String? = null
)
