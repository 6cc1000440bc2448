/*
 * Serializable holder for a format, address and port, each of which may be null.
 */
package com.welvavex.tmmv2

import kotlinx.serialization.Serializable

@Serializable
data class PositionStreamResponse(
    val format: String?,
    val address: String?,
    val port: Int?
)
