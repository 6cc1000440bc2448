/*
 * Holds the request body for posting an inspection as a single serializable model that the
 * kotlinx.serialization plugin maps to and from JSON. Each property is a nullable var that
 * defaults to null, so a caller can build an empty instance and set only the fields it needs.
 * Dates and most codes are plain strings, so the model does no format or range checks. Being open,
 * the class can be extended with extra request fields.
 */
package com.welvavex.cityworks.api.models.inspection

import com.welvavex.cityworks.api.models.form.InspectionAnswer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName value is the exact JSON key, including spellings such as Level_Id, Facility_Id,
 * ForemanRecomnd and VcsWKID, so renaming a Kotlin property leaves the wire key unchanged, but
 * editing a SerialName changes the key. PrjStartDate and ProjectedStartDate are separate keys that
 * can carry different values. Answers needs InspectionAnswer to be serializable for this class's
 * generated serializer to compile. Num1 to Num5, Date1 to Date5 and Text1 to Text10 are numbered
 * slots of fixed type, Double for the Num slots and String for the rest.
 */
@Serializable
open class PostInspectionBase(
    @SerialName("Resolution")
    var resolution: String? = null,
    @SerialName("SubmitTo")
    var submitTo: Int? = null,
    @SerialName("Address")
    var address: String? = null,
    @SerialName("Comments")
    var comments: String? = null,
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("GeocodeAddress")
    var geocodeAddress: Boolean? = null,
    @SerialName("InitiatedBySid")
    var initiatedBySid: Int? = null,
    @SerialName("PrjStartDate")
    var prjStartDate: String? = null,
    @SerialName("ProjectedStartDate")
    var projectedStartDate: String? = null,
    @SerialName("ProjectSid")
    var projectSid: Int? = null,
    @SerialName("Priority")
    var priority: String? = null,
    @SerialName("Metadata")
    var metadata: String? = null,
    @SerialName("MapPage")
    var mapPage: String? = null,
    @SerialName("Location")
    var location: String? = null,
    @SerialName("Level_Id")
    var level_Id: String? = null,
    @SerialName("InitiateDate")
    var initiateDate: String? = null,
    @SerialName("Answers")
    var answers: MutableList<InspectionAnswer>? = null,
    @SerialName("District")
    var district: String? = null,
    @SerialName("Facility_Id")
    var facility_Id: String? = null,
    @SerialName("ForemanRecomnd")
    var foremanRecomnd: String? = null,
    @SerialName("InitiatedByApp")
    var initiatedByApp: String? = null,
    @SerialName("ObservationSum")
    var observationSum: String? = null,
    @SerialName("RepairsMade")
    var repairsMade: String? = null,
    @SerialName("Shop")
    var shop: String? = null,
    @SerialName("Status")
    var status: String? = null,
    @SerialName("StreetName")
    var streetName: String? = null,
    @SerialName("SubmitToEmployeeSid")
    var submitToEmployeeSid: Int? = null,
    @SerialName("TileNo")
    var tileNo: String? = null,
    @SerialName("VcsWKID")
    var vcsWKID: Int? = null,
    @SerialName("WKID")
    var wkid: Int? = null,
    @SerialName("WKT")
    var wkt: String? = null,
    @SerialName("Num1")
    var num1: Double? = null,
    @SerialName("Num2")
    var num2: Double? = null,
    @SerialName("Num3")
    var num3: Double? = null,
    @SerialName("Num4")
    var num4: Double? = null,
    @SerialName("Num5")
    var num5: Double? = null,
    @SerialName("Date1")
    var date1: String? = null,
    @SerialName("Date2")
    var date2: String? = null,
    @SerialName("Date3")
    var date3: String? = null,
    @SerialName("Date4")
    var date4: String? = null,
    @SerialName("Date5")
    var date5: String? = null,
    @SerialName("Text1")
    var text1: String? = null,
    @SerialName("Text2")
    var text2: String? = null,
    @SerialName("Text3")
    var text3: String? = null,
    @SerialName("Text4")
    var text4: String? = null,
    @SerialName("Text5")
    var text5: String? = null,
    @SerialName("Text6")
    var text6: String? = null,
    @SerialName("Text7")
    var text7: String? = null,
    @SerialName("Text8")
    var text8: String? = null,
    @SerialName("Text9")
    var text9: String? = null,
    @SerialName("Text10")
    var text10: String? = null,
)
