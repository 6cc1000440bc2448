/*
 * Jackson maps JSON keys ModelState and Message; the nested status list starts empty, not null.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonProperty

class MaintenanceCallResponse {
	class ModelState {
		@JsonProperty("status")
		var status = ArrayList<String>()
	}

	@JsonProperty("ModelState")
	var modelState: ModelState? = null

	@JsonProperty("Message")
	var message: String? = null
}
