package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the user preferences
 */
@Serializable
data class UserPreferences(
    /**
     * Whether event layers are clustered
     */
    @SerialName("ClusterEventLayers")
    var clusterEventLayers: Boolean? = null,

    /**
     * User preference items
     */
    @SerialName("Data")
    var data: List<UserPreference>? = null,

    /**
     * District field name
     */
    @SerialName("DistrictFieldName")
    var districtFieldName: String? = null,

    /**
     * District layer name
     */
    @SerialName("DistrictLayerName")
    var districtLayerName: String? = null,

    /**
     * Equipment tree display text
     */
    @SerialName("EquipmentTreeDisplayText")
    var equipmentTreeDisplayText: String?=null,

    /**
     * Map favorites
     */
    @SerialName("MapFavorites")
    var mapFavorites: List<String>?=null,
    @SerialName("MapPageFieldName")
    var mapPageFieldName: String?=null,
    /**
     * Map page layer name
     */
    @SerialName("MapPageLayerName")
    var mapPageLayerName: String?=null,
    /**
     * Map selection base color
     */
    @SerialName("MapSelectionBaseColor")
    var mapSelectionBaseColor: String?=null,
    /**
     * Map selection base fill
     */
    @SerialName("MapSelectionBaseFill")
    var mapSelectionBaseFill: String?=null,
    /**
     * Map selection base stroke
     */
    @SerialName("MapSelectionBaseStroke")
    var mapSelectionBaseStroke: String?=null,
    /**
     * Map selection selected color
     */
    @SerialName("MapSelectionSelectedColor")
    var mapSelectionSelectedColor: String?=null,
    /**
     * Map selection selected fill
     */
    @SerialName("MapSelectionSelectedFill")
    var mapSelectionSelectedFill: String?=null,
    /**
     * Map selection selected stroke
     */
    @SerialName("MapSelectionSelectedStroke")
    var mapSelectionSelectedStroke: String?=null,
    /**
     * Material tree display text
     */
    @SerialName("MaterialTreeDisplayText")
    var materialTreeDisplayText: String?=null,
    /**
     * Shop Field Name
     */
    @SerialName("ShopFieldName")
    var shopFieldName: String?=null,
    /**
     * Shop Layer Name
     */
    @SerialName("ShopLayerName")
    var shopLayerName: String?=null,
    /**
     * Spatial Reference
     */
    @SerialName("SpatialReference")
    var spatialReference: Int?=null,
    /**
     * Tile Number Field Name
     */
    @SerialName("TileNoFieldName")
    var tileNoFieldName: String?=null,
    /**
     * Tile Number Layer Name
     */
    @SerialName("TileNoLayerName")
    var tileNoLayerName: String?=null
)
