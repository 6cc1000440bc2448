/*
 * Call status with one optional progress log entry and the next expected call time.
 */
package com.welvavex.unity.ws.telog

import java.util.Date

class MaintenanceCallStatus {
	class ProgressLog {
		var name: String? = null
		var source: String? = null
		var time: Date? = null
		var message: String? = null
		var localEndpoint: String? = null
		var remoteEndpoint: String? = null
	}

	var recId: String? = null
	var progressLog: ProgressLog? = null
	var nextExpectedCall: Date? = null
	/**
	 * Stays -1 until a status is assigned.
	 */
	var status: Int = -1
}
