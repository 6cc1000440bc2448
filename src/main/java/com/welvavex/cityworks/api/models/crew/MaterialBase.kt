/*
 * Describes one material record exchanged as JSON, mapping each PascalCase wire key to a camelCase
 * Kotlin property through kotlinx.serialization. The file holds only this data class, so decoded
 * values go straight into its properties with no logic in between.
 */
package com.welvavex.cityworks.api.models.crew

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload missing any key still decodes and
 * that field reads as null. With a default Json configuration, properties still at their null
 * default are left out when encoding. MaterialSid and MinQuantity decode as Int, so a fractional
 * value there fails. StockOnHand, UnitCost, Custom1 and Custom2 take Double. ExpirationDate stays
 * a plain String. AbcCatClass and MaterialCostType must themselves be serializable for this class
 * to compile.
 */
@Serializable
data class MaterialBase(
    @SerialName("AuditInterval")
    val auditInterval: String? = null,
    @SerialName("BinImagePath")
    val binImagePath: String? = null,
    @SerialName("BinLocation")
    val binLocation: String? = null,
    @SerialName("CatClass")
    val catClass: AbcCatClass? = null,
    @SerialName("Category")
    val category: String? = null,
    @SerialName("CostType")
    val costType: MaterialCostType? = null,
    @SerialName("CUCategory")
    val cuCategory: String? = null,
    @SerialName("Custom1")
    val custom1: Double? = null,
    @SerialName("Custom2")
    val custom2: Double? = null,
    @SerialName("Custom3")
    val custom3: String? = null,
    @SerialName("Custom4")
    val custom4: String? = null,
    @SerialName("Custom5")
    val custom5: String? = null,
    @SerialName("DefaultImgPath")
    val defaultImgPath: String? = null,
    @SerialName("Description")
    val description: String? = null,
    @SerialName("Detail")
    val detail: String? = null,
    @SerialName("ExpirationDate")
    val expirationDate: String? = null,
    @SerialName("GdbSubtype")
    val gdbSubtype: String? = null,
    @SerialName("GdbTableName")
    val gdbTableName: String? = null,
    @SerialName("IsAssembly")
    val isAssembly: Boolean? = null,
    @SerialName("IsSerialized")
    val isSerialized: Boolean? = null,
    @SerialName("JustificationRequired")
    val justificationRequired: Boolean? = null,
    @SerialName("Manufacturer")
    val manufacturer: String? = null,
    @SerialName("MaterialSid")
    val materialSid: Int? = null,
    @SerialName("MaterialUid")
    val materialUid: String? = null,
    @SerialName("MinQuantity")
    val minQuantity: Int? = null,
    @SerialName("Model")
    val model: String? = null,
    @SerialName("PartNumber")
    val partNumber: String? = null,
    @SerialName("SecBinImagePath")
    val secBinImagePath: String? = null,
    @SerialName("SecBinLocation")
    val secBinLocation: String? = null,
    @SerialName("Splittable")
    val splittable: Boolean? = null,
    @SerialName("StockOnHand")
    val stockOnHand: Double? = null,
    @SerialName("Storeroom")
    val storeroom: String? = null,
    @SerialName("Supplier")
    val supplier: String? = null,
    @SerialName("UnitCost")
    val unitCost: Double? = null,
    @SerialName("UnitOfMeasure")
    val unitOfMeasure: String? = null,
    @SerialName("Viewable")
    val viewable: Boolean? = null
)
