package com.welvavex.cityworks.api.models.workorder.create

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class PostWorkOrderBase(
    /**Activity zone of work order*/
    @SerialName("ActivityZone")
    var activityZone: String? = null,
    /**Address of work order*/
    @SerialName("Address")
    var address: String? = null,
    /**User comments*/
    @SerialName("Comments")
    var comments: String? = null,
    /**Contract ID of work order*/
    @SerialName("ContractId")
    var contractId: Int? = null,
    /**The work order custom field values key:CustomFieldId and Value*/
    @SerialName("CustomFieldValues")
    var customFieldValues: Map<Int,String>? = null,
    /**Date attribute of work order*/
    @SerialName("Date1")
    var date1: String? = null,
    /**Date attribute of work order*/
    @SerialName("Date2")
    var date2: String? = null,
    /**Date attribute of work order*/
    @SerialName("Date3")
    var date3: String? = null,
    /**Date attribute of work order*/
    @SerialName("Date4")
    var date4: String? = null,
    /**Date attribute of work order*/
    @SerialName("Date5")
    var date5: String? = null,
    /**District attribute of work order*/
    @SerialName("District")
    var district: String? = null,
    /**Domain of work order*/
    @SerialName("DomainId")
    var domainId: Int? = null,
    /**List of entities of work order*/
    @SerialName("Entities")
    var entities: List<WorkOrderEntity>? = null,
    /**Expense type of work order*/
    @SerialName("ExpenseType")
    var expenseType: String? = null,
    /**Facility ID attribute of work order*/
    @SerialName("Facility_Id")
    var facilityId: String? = null,
    /**Get GIS data attribute of work order*/
    @SerialName("GetGisData")
    var getGisData: Boolean? = null,
    /**Group by GIS attribute of work order*/
    @SerialName("GroupByGisFieldName")
    var groupByGisFieldName: String? = null,
    /**Group entities attribute of work order*/
    @SerialName("GroupEntities")
    var groupEntities: Boolean? = null,
    /**Date initiated attribute of work order*/
    @SerialName("InitiateDate")
    var initiateDate: String? = null,
    /**Indicates the application used to initiate a request*/
    @SerialName("InitiatedByApp")
    var initiatedByApp: String? = null,
    /**Sid of the initiator of work order*/
    @SerialName("InitiatedBySid")
    var initiatedBySid: Int? = null,
    /**Instructions attribute of work order*/
    @SerialName("Instructions")
    var instructions: String? = null,
    /**Level ID attribute of work order*/
    @SerialName("Level_Id")
    var levelId: String? = null,
    /**Location of work order*/
    @SerialName("Location")
    var location: String? = null,
    /**Map page of work order*/
    @SerialName("MapPage")
    var mapPage: String? = null,
    /**Numeric value attribute of work order*/
    @SerialName("Num1")
    var num1: Double? = null,
    /**Numeric value attribute of work order*/
    @SerialName("Num2")
    var num2: Double? = null,
    /**Numeric value attribute of work order*/
    @SerialName("Num3")
    var num3: Double? = null,
    /**Numeric value attribute of work order*/
    @SerialName("Num4")
    var num4: Double? = null,
    /**Numeric value attribute of work order*/
    @SerialName("Num5")
    var num5: Double? = null,
    /**Performance budget ID associated with work order*/
    @SerialName("PerformanceBudgetId")
    var performanceBudgetId: Int? = null,
    /**Priority attribute of work order*/
    @SerialName("Priority")
    var priority: String? = null,
    /**Projected start date of work order*/
    @SerialName("ProjectedStartDate")
    var projectedStartDate: String? = null,
    /**Project SID related to work order*/
    @SerialName("ProjectSid")
    var projectSid: Int? = null,
    /**Indicates if reactive*/
    @SerialName("Reactive")
    var reactive: Boolean? = null,
    /**The person this work order was requested by*/
    @SerialName("RequestedBy")
    var requestedBy: Int? = null,
    /**Sid of the person this work order was requested by*/
    @SerialName("RequestedBySid")
    var requestedBySid: Int? = null,
    /**Shop related to work order*/
    @SerialName("Shop")
    var shop: String? = null,
    /**Stage work order is in*/
    @SerialName("Stage")
    var stage: String? = null,
    /**Status of work order*/
    @SerialName("Status")
    var status: String? = null,
    /**Street name attribute of work order*/
    @SerialName("StreetName")
    var streetName: String? = null,
    /**The individual this work order should be submitted to*/
    @SerialName("SubmitTo")
    var submitTo: Int? = null,
    /**Sid of the individual this work order should be submitted to*/
    @SerialName("SubmitToSid")
    var submitToSid: Int? = null,
    /**Supervisor related to work order*/
    @SerialName("Supervisor")
    var supervisor: Int? = null,
    /**Sid of the supervisor related to work order*/
    @SerialName("SupervisorSid")
    var supervisorSid: Int? = null,
    /**Text attribute of work order*/
    @SerialName("Text1")
    var text1: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text2")
    var text2: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text3")
    var text3: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text4")
    var text4: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text5")
    var text5: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text6")
    var text6: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text7")
    var text7: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text8")
    var text8: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text9")
    var text9: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text10")
    var text10: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text11")
    var text11: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text12")
    var text12: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text13")
    var text13: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text14")
    var text14: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text15")
    var text15: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text16")
    var text16: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text17")
    var text17: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text18")
    var text18: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text19")
    var text19: String? = null,
    /**Text attribute of work order*/
    @SerialName("Text20")
    var text20: String? = null,
    /**Tile number attribute of work order*/
    @SerialName("TileNo")
    var tileNo: String? = null,
    /**The VCS WKID of the work order*/
    @SerialName("VcsWKID")
    var vcsWKID: Int? = null,
    /**ID of the web service request*/
    @SerialName("WebServiceRequestId")
    var webServiceRequestId: String? = null,
    /**WKID of the GIS spatial reference*/
    @SerialName("WKID")
    var wkid: Int? = null,
    /**The well-known-text (WKT) of the work order*/
    @SerialName("WKT")
    var wkt: String? = null,
    /**Category code of work order*/
    @SerialName("WOCategory")
    var woCategory: String? = null,
    /**Work order category code ID*/
    @SerialName("WOCustFieldCatId")
    var woCustFieldCatId: Int? = null,
)
