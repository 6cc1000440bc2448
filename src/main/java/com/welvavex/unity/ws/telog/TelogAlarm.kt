/*
 * Holds one alarm as Jackson reads it from JSON, skipping unknown fields, and is Serializable so
 * instances can go through Java serialization.
 */
package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class TelogAlarm : Serializable {
    var siteId: Int? = null
    var id: Int? = null
    var sourceName: String? = null
    var title: String? = null
    var activationTime: Date? = null
    var deactivationTime: Date? = null
    /**
     * Unlike the nullable fields, this stays false when the JSON leaves it out.
     */
    var isHighlighted: Boolean = false
    var sourceId: Int? = null
    var alarmType: String? = null
    var measurementId: Int? = null
    var alarmTypeId: Int? = null
}
