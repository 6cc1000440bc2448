/*
 * Holds one crew record that kotlinx.serialization maps to and from JSON, with the crew's employee
 * and equipment lists kept as mutable properties.
 */
package com.welvavex.cityworks.api.models.crew

import com.welvavex.cityworks.api.models.ApplyLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so missing keys decode as null; the two lists have no
 * SerialName, so their Kotlin names serve as JSON keys.
 */
@Serializable
data class CrewBase(
    @SerialName("Category")      val category: String? = null,
    @SerialName("CrewId")        val crewId: Int? = null,
    @SerialName("CrewName")      val crewName: String? = null,
    @SerialName("DefaultStoreroom") val defaultStoreroom: String? = null,
    @SerialName("Description")   val description: String? = null,
    @SerialName("DomainId")      val domainId: Int? = null,
    @SerialName("SharedWithin")  val sharedWithin: ApplyLevel? = null,
    var employees: List<EmployeeBase>? = null,
    var equipments: List<EquipmentBase>? = null,
)
