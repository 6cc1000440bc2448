/*
 * Serializable record of a material cost entry tied to a work order, with quantity, cost, account,
 * transaction and task fields. Each @SerialName maps a PascalCase JSON key to a camelCase
 * property, and every property is nullable with a null default, so missing keys decode to null.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import com.welvavex.cityworks.api.models.costs.CostUsage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because all properties are var with defaults, an instance can be built empty and filled in
 * later. Data class equality and copy cover all nineteen properties.
 */
@Serializable
data class WorkOrderMaterialCost(

    @SerialName("AcctNum")
    var acctNum: String? = null,

    @SerialName("Cost")
    var cost: Double? = null,

    @SerialName("Description")
    var description: String? = null,

    @SerialName("DomainId")
    var domainId: Int? = null,

    @SerialName("EntityType")
    var entityType: String? = null,

    @SerialName("EntityUid")
    var entityUid: String? = null,

    @SerialName("MaterialCostId")
    var materialCostId: Int? = null,

    @SerialName("MaterialSid")
    var materialSid: Int? = null,

    @SerialName("MaterialUid")
    var materialUid: String? = null,

    @SerialName("Source")
    var source: String? = null,

    @SerialName("StockModified")
    var stockModified: Boolean? = null,

    @SerialName("TaskName")
    var taskName: String? = null,

    @SerialName("TransactionId")
    var transactionId: Int? = null,

    @SerialName("TransDate")
    var transDate: String? = null,

    @SerialName("UnitsRequired")
    var unitsRequired: Double? = null,

    @SerialName("UsageType")
    var usageType: CostUsage? = null,

    @SerialName("WorkOrderId")
    var workOrderId: String? = null,

    @SerialName("WorkOrderSid")
    var workOrderSid: Long? = null,

    @SerialName("WOTaskId")
    var woTaskId: Int? = null,

)
