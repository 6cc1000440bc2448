/*
 * Holds a port's id and name bound from JSON. toString gives the name, or an empty string when it
 * is null.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogSensorPort : Serializable {
    var portId: Long? = null
    var portName: String? = null

    override fun toString(): String {
        return portName ?: ""
    }
}
