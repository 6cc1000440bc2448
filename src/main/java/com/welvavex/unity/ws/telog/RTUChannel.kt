/*
 * Holds an RTU channel's id, type, names and enabled flag; unknown JSON fields are ignored when
 * reading.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class RTUChannel : Serializable {
    var id: Int? = null
    var type: Int? = null
    var description: String? = null
    var name: String? = null
    var enabled = false
}
