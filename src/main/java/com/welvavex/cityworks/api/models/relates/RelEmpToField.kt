/*
 * Holds one record linking an employee to a field of a table, decoded from or encoded to JSON with
 * kotlinx.serialization.
 */
package com.welvavex.cityworks.api.models.relates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so JSON that lacks a key still decodes; SerialName binds each
 * property to its PascalCase JSON key.
 */
@Serializable
data class RelEmpToField(
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("EmployeeName")
    var employeeName: String? = null,
    @SerialName("EmployeeSid")
    var employeeSid: Int? = null,
    @SerialName("FieldName")
    var fieldName: String? = null,
    @SerialName("IsActive")
    var isActive: Boolean? = null,
    @SerialName("ObjectId")
    var objectId: Int? = null,
    @SerialName("TableName")
    var tableName: String? = null
)
