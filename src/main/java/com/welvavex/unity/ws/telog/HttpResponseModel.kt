package com.welvavex.unity.ws.telog

import okhttp3.Response

/**
 * Class used for passing the result of an HTTP request
 */
class HttpResponseModel {
	/**
	 * Every field is nullable, so a failed request may leave any of them unset.
	 */
	var responseBody: String? = null
	var responseCode: Int? = null
	var response: Response? = null
}
