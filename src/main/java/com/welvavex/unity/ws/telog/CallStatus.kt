package com.welvavex.unity.ws.telog

/**
 * Model class holding the status of a call.
 */
data class CallStatus(
	var siteId: Int,
	var recId: String,
	var message: String,
	var status: Int,
	var updateTime: String?
)
