/*
 * Serializable display state for one layer, whose index defaults to -1. Its flags serialize as
 * "visible" and "selectable", and the layer and overlay objects need contextual serializers.
 */
package com.welvavex.unity.model.common

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LayerDisplayItem(
    var layerIndex: Int = -1,
    var key: Long,
    val name: String,
    @SerialName("visible") var isVisible: Boolean,
    @SerialName("selectable") var isSelectable: Boolean,
    @Contextual
    var layer: Any? = null,
    @Contextual
    var graphicsOverlay: Any? = null,
)
