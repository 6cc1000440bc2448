/*
 * Holds one field's metadata, decoded by kotlinx.serialization from JSON whose PascalCase keys,
 * such as FieldName, are mapped to camelCase properties.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so JSON that omits any key still decodes;
 * CodeDescUsage must itself be serializable for useCodeDesc.
 */
@Serializable
data class CWFieldBase(
	@SerialName("CodeType")
	var codeType: String? = null,

	@SerialName("DefaultValue")
	var defaultValue: String? = null,

	@SerialName("DomainId")
	var domainId: Int? = null,

	@SerialName("FieldAlias")
	var fieldAlias: String? = null,

	@SerialName("FieldId")
	var fieldId: Int? = null,

	@SerialName("FieldName")
	var fieldName: String? = null,

	@SerialName("SequenceId")
	var sequenceId: Int? = null,

	@SerialName("TableName")
	var tableName: String? = null,

	@SerialName("UseCodeDesc")
	var useCodeDesc: CodeDescUsage? = null
)
