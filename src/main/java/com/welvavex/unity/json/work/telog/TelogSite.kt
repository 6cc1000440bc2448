/*
 * Site record read from JSON with unknown keys ignored. Every field is nullable, so a key missing
 * from the input leaves its field null.
 */
package com.welvavex.unity.json.work.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogSite {
    var id: Long? = null
    var name: String? = null

    /**
     * The annotation sits on the setter only, so it governs reading the alarmActive key.
     */
    @set:JsonProperty("alarmActive")
    var alarmActive: Boolean? = null
    var status: String? = null
    var timeZoneId: Long? = null
    var x: String? = null
    var y: String? = null
    var z: String? = null
    var typeName: String? = null
    var notes: String? = null
    var userField1: String? = null
    var userField2: String? = null
    var userField3: String? = null
    var userField4: String? = null
    var userField5: String? = null

    /**
     * Kotlin names this setter setInactive, so without the annotation Jackson would bind the key
     * inactive, not isInactive.
     */
    @set:JsonProperty("isInactive")
    var isInactive: Boolean? = null
}
