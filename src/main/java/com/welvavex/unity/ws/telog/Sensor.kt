/*
 * Sensor index plus enabled flag; unknown JSON fields are ignored.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Sensor {
    var sensorIndex: Long? = null
    var enabled = false
}
