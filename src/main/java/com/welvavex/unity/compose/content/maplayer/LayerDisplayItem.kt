/*
 * Holds a layer's key and name with its index, visibility, selectability and two untyped objects.
 */
package com.welvavex.unity.compose.content.maplayer

/**
 * Its vars feed equals and hashCode, so changing one alters the value's hash.
 */
data class LayerDisplayItem(
    var layerIndex: Int = -1,
    var key: Long,
    val name: String,
    var isVisible: Boolean = true,
    var isSelectable: Boolean = true,
    var `layer`: Any? = null,
    var graphicsOverlay: Any? = null,
)
