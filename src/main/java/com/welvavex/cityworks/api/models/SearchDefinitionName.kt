/*
 * Holds one search definition as read from or written to JSON with kotlinx.serialization, mapping
 * each PascalCase key to a nullable, mutable Kotlin property. Every property defaults to null, so
 * a key missing from the input leaves its property null instead of failing decoding.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchDefinitionName(
    @SerialName("AlternateCsvUrl")
    var alternateCsvUrl: String? = null,
    @SerialName("AlternateMapUrl")
    var alternateMapUrl: String? = null,
    @SerialName("AlternateServiceUrl")
    var alternateServiceUrl: String? = null,
    @SerialName("AlternateShapeFileUr")
    var alternateShapeFileUr: String? = null,
    @SerialName("ApplyToEntity")
    var applyToEntity: String? = null,
    @SerialName("ApplyToEventLayer")
    var applyToEventLayer: Boolean? = null,
    @SerialName("ApplyToInbox")
    var applyToInbox: Boolean? = null,
    @SerialName("CalculationId")
    var calculationId: Int? = null,
    @SerialName("CsvUrl")
    var csvUrl: String? = null,
    @SerialName("DateTimeModified")
    var dateTimeModified: String? = null,
    @SerialName("Description")
    var description: String? = null,
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("EmployeeName")
    var employeeName: String? = null,
    @SerialName("EmployeeSid")
    var employeeSid: Int? = null,
    @SerialName("EnableEurl")
    var enableEUrl: String? = null,
    @SerialName("Keywords")
    var keywords: String? = null,
    @SerialName("MapUrl")
    var mapUrl: String? = null,
    @SerialName("SearchFor")
    var searchFor: SearchType? = null,
    @SerialName("SearchId")
    var searchId: Int? = null,
    @SerialName("SearchName")
    var searchName: String? = null,
    @SerialName("ServiceUrl")
    var serviceUrl: String? = null,
    @SerialName("ShapeFileUrl")
    var shapeFileUrl: String? = null,
    @SerialName("SharedWithin")
    var sharedWithin: ApplyLevel? = null,
    @SerialName("StartDayOfWeek")
    var startDayOfWeek: DayOfWeek? = null,
    @SerialName("TableName")
    var tableName: String? = null,
)
