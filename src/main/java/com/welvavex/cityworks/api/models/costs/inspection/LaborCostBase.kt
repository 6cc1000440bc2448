/*
 * Describes a labor cost record as a mutable, serializable class whose properties map to
 * PascalCase JSON keys through SerialName, pairing cost flags, employee ids, hours and a date
 * range with an entity type and uid. Every property is nullable and has a default, so JSON missing
 * any key still decodes.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class is open so subclasses can extend it. The Boolean flags default to false and
 * Description to an empty string, while every other property defaults to null.
 */
@Serializable
open class LaborCostBase(

    @SerialName("AcctNum")
    var acctNum: String? = null,

    @SerialName("Description")
    var description: String? = "",

    @SerialName("EmployeeBenefit")
    var employeeBenefit: Boolean? = false,

    @SerialName("EmployeeHoliday")
    var employeeHoliday: Boolean? = false,

    @SerialName("EmployeeOther")
    var employeeOther: Boolean? = false,

    @SerialName("EmployeeOverhead")
    var employeeOverhead: Boolean? = false,

    @SerialName("EmployeeOvertime")
    var employeeOvertime: Boolean? = false,

    @SerialName("EmployeeRegular")
    var employeeRegular: Boolean? = false,

    @SerialName("EmployeeShiftDiff")
    var employeeShiftDiff: Boolean? = false,

    @SerialName("EmployeeSids")
    var employeeSids: List<Int>? = null,

    @SerialName("EmployeeStandby")
    var employeeStandby: Boolean? = false,

    @SerialName("FinishDate")
    var finishDate: String? = null,

    @SerialName("Hours")
    var hours: Double? = null,

    @SerialName("StartDate")
    var startDate: String? = null,

    @SerialName("EntityType")
    var entityType: String? = null,

    @SerialName("EntityUid")
    var entityUid: String? = null,

)
