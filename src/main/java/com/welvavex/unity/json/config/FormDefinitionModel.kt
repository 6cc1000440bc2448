/*
 * Holds one form's settings as mutable properties that kotlinx.serialization can encode and
 * decode; each property has a default, so decoded input may leave out any key.
 */
package com.welvavex.unity.json.config

import kotlinx.serialization.Serializable

@Serializable
/**
 * Form definition model.
 */
class FormDefinitionModel {

    var id: Long = -1
    var active: Int = 0
    var version: Int = 0
    var description: String = ""
    var attachmentTable: String? = null
    var disableDigitization: Boolean = false
    var content: String = ""
    var dataCollection = false
    var exportable = false
    var cloneable = false
    var externalId: String = ""
    var dataDeletable: Boolean = false
    var copyable: Boolean = false
    var name: String = ""
    var gisMappingEnabled: Boolean = false
    var scoringEnabled: Boolean = false
    var reportEnabled: Boolean = false
    var attachmentsGisEnabled: Boolean = false
    var refreshIntervalSeconds: Int = 0
    var formType: String = ""
    /**
     * With no SerialName, each key is the property name as written, so this and geometry_type use
     * snake_case keys while the others use camelCase.
     */
    var map_layer: Int = 0
    var geometry_type: Int = 0
}
