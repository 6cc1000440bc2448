/*
 * Holds one entity configuration record decoded from or encoded to JSON with
 * kotlinx.serialization, where each PascalCase key maps through SerialName to a camelCase
 * property. The properties are mutable, so a decoded record can be edited before it is re-encoded.
 * Tag is kept as a raw JsonElement, so any JSON shape passes through unparsed.
 */
package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property is nullable and defaults to null, so a key missing from the input decodes as null
 * instead of failing. A JSON null decodes as null too.
 */
@Serializable
data class EntityConfiguration(
    @SerialName("CondScoreDateField")
    var condScoreDateField: String? = null,
    @SerialName("CondScoreField")
    var condScoreField: String? = null,
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityUidField")
    var entityUidField: String? = null,
    @SerialName("FacilityIdField")
    var facilityIdField: String? = null,
    @SerialName("FieldAlias")
    var fieldAlias: String? = null,
    @SerialName("FieldBackColor")
    var fieldBackColor: String? = null,
    @SerialName("FieldFontBold")
    var fieldFontBold: Boolean? = null,
    @SerialName("FieldForeColor")
    var fieldForeColor: String? = null,
    @SerialName("FieldName")
    var fieldName: String? = null,
    @SerialName("IdField")
    var idField: String? = null,
    @SerialName("ImageNameField")
    var imageNameField: String? = null,
    @SerialName("ImagePath")
    var imagePath: String? = null,
    @SerialName("IsFeatClass")
    var isFeatClass: Boolean? = null,
    @SerialName("IsFilePath")
    var isFilePath: Boolean? = null,
    @SerialName("IsPrintable")
    var isPrintable: Boolean? = null,
    @SerialName("IsRequired")
    var isRequired: Boolean? = null,
    @SerialName("IsVisible")
    var isVisible: Boolean? = null,
    @SerialName("LevelIdField")
    var levelIdField: String? = null,
    @SerialName("ReservedCWFieldName")
    var reservedCWFieldName: String? = null,
    @SerialName("SequenceId")
    var sequenceId: Int? = null,
    @SerialName("TableName")
    var tableName: String? = null,
    @SerialName("Tag")
    var tag: JsonElement? = null
)
