package com.welvavex.unity.ws.telog

import java.net.URLEncoder

/**
 * Encoding string as url encoded
 *
 * @receiver The string to be encoded
 *
 * @return The string as encoded
 */
fun String.toURLEncoded(): String {
	// Uses form encoding, so a space becomes "+" rather than "%20".
	return URLEncoder.encode(this, "UTF-8")
}
