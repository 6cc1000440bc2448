package com.welvavex.unity.ws.telog

/**
 * Model class designed to hold a measurement from a remote telemetry unit
 *
 */
class MeasurementModel {
	/**
	 * Every field is nullable and stays null until it is assigned.
	 */
	var id : Int? = null
	var typeId : Long? = null
	var siteId : Long? = null
	var name : String? = null
}
