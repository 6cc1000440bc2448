/*
 * Battery replacement record; recId and replacementDate must be given, others default.
 */
package com.welvavex.unity.ws.telog

data class BatteryReplacementModel(
	var recId: String,
	var batteryType: Int = 0,
	var replacementDate: String,
	var comments: String = ""
)
