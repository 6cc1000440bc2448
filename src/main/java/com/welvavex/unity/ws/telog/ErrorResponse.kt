/*
 * Error title and message, with a retry flag defaulting to false.
 */
package com.welvavex.unity.ws.telog

class ErrorResponse {
	var showRetry: Boolean = false
	var errorTitle: String? = null
	var errorMessage: String? = null
}
