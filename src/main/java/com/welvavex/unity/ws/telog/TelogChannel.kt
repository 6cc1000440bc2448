package com.welvavex.unity.ws.telog

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import schema.Column
import java.io.Serializable

/**
 * Unknown JSON properties are ignored. Every field is nullable, so any value missing from the JSON
 * stays null. Only id is annotated with id = true.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TelogChannel : Serializable {

    /**
     * Identifier of the measurement channel.
     */
    @Column(id = true)
    var id: Int? = null

    /**
     * Channel short name
     */
    @Column
    var name: String? = null

    /**
     * Whether measurement on the channel is enabled or not
     */
    @Column
    var enabled: Boolean? = null

    /**
     * Measurement type of the channel
     */
    @Column
    var type: Int? = null

    /**
     * Measurement range of the channel
     */
    @Column
    var range: Int? = null

    /**
     * Possibility to change channel measurement type
     */
    @Column
    var typeChangeAllowed: Boolean? = null

    /**
     * Possibility to change channel range
     */
    @Column
    var rangeChangeAllowed: Boolean? = null

    /**
     * Whether type and range are configurable
     */
    @Column
    var typeAndRangeConfigurable: Boolean? = null

    /**
     * Category of the channel
     */
    @Column
    var category: Int? = null

    /**
     * Channel long description
     */
    @Column
    var description: String? = null

    /**
     * This is a plain column; it is not marked as part of the id.
     */
    @Column
    var recId: String? = null
}
