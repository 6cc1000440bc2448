/*
 * Holds a Telog recorder's settings and status as read from JSON, mostly as nullable fields, so
 * keys absent from the input stay null. clone() makes a deep copy by writing the recorder to JSON
 * with Gson and reading it back. Gson does not honour the Jackson annotations, so the copy uses
 * Gson's own field names and includes the sensors list. toString() yields the name, or an empty
 * string when it is null.
 */
package com.welvavex.unity.json.work.telog

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson
import com.welvavex.unity.ws.telog.TelogSensor
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

class TelogRecorder : Serializable {
    var name: String? = null
    var description: String? = null
    var id: String? = null
    var createdOn: String? = null
    var callInScheduleType: Long = 0
    var callInTime: Long = 0
    var productType: Int? = null
    var productFamily: Int? = null
    var template: Boolean? = null
    var enableDormantMode: Boolean? = null

    /**
     * Unlike most flags here this one is non-null and starts false, so a missing key reads as no
     * pending changes.
     */
    var pendingChanges: Boolean = false

    var createdViaProcedure: Boolean? = null

    var modemAlwaysOnSupport: Boolean? = null
    var instantReadingModeSupport: Boolean? = null
    var advancedChannelConfig: Boolean? = null
    var recType: String? = null
    var timeOfLastCall: String? = null
    var timeLastProgrammed: Date? = null

    /**
     * Pins the JSON key to isDormant whatever name Jackson would derive from the is-prefixed
     * Kotlin accessors.
     */
    @JsonProperty("isDormant")
    var isDormant: Boolean? = null

    @JsonProperty("isCallable")
    var isCallable: Boolean = false

    /**
     * Jackson neither reads nor writes this list, so after deserialization it stays null until set
     * in code.
     */
    @JsonIgnore
    var sensors: List<TelogSensor>? = null

    var editAndDeleteAllowed: Boolean? = null

    /**
     * Deep copy made by serializing this recorder to JSON and reading it back.
     */
    fun clone(): TelogRecorder {
        // Any change to this class's fields or their types also changes what survives this round
        // trip.
        val recorderJson = Gson().toJson(this, TelogRecorder::class.java)
        return Gson().fromJson(recorderJson, TelogRecorder::class.java)
    }

    override fun toString(): String {
        // A null name gives an empty string, never the text "null".
        return if (this.name == null) "" else this.name!!
    }

    /**
     * A named subclass gives a concrete type whose supertype carries the element type.
     */
    class TelogRecorderGroup : ArrayList<TelogRecorder>()

}
