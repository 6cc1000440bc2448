/*
 * Decodes a base64 token into bytes, reads them as a UTF-8 string, and parses that string as JSON
 * into a CityworksTokenPayload. An empty token or a failed base64 decode logs a fatal message and
 * returns null.
 */
package com.welvavex.unity.cityworks.authentication

import com.welvavex.cityworks.api.models.CityworksTokenPayload
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.Base64Encoder

import kotlinx.serialization.json.Json

internal object TokenPayloadDecoder {
    fun decodeToken(token: String): CityworksTokenPayload? {
        val decodedTokenString = if (token.isNotEmpty()) {
            Base64Encoder.decode(token)
                ?.let { decodedToken ->
                    String(decodedToken)
                }
        } else {
            AppLog.logFatal("Failed to decode base64 Cityworks Token payload from token")
            return null
        }

        // A new Json instance is built on each call, and ignoreUnknownKeys lets payload fields
        // that the model lacks be skipped.
        return decodedTokenString?.let {
            Json {
                ignoreUnknownKeys = true
            }.decodeFromString(CityworksTokenPayload.serializer(), it)
        } ?: run {
            AppLog.logFatal("Failed to decode base64 Cityworks Token payload from token")
            null
        }
    }
}
