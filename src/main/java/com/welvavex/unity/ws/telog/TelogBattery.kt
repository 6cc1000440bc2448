/*
 * Holds battery data that Jackson reads from JSON; unknown fields are ignored and absent ones stay
 * null.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogBattery {
    var recId : String? = null
    var batteryStatus : Int? = null
    var batteryType: Int? = null
    var replacementDate: String? = null
}
