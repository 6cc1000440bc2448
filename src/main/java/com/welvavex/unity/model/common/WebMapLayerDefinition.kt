/*
 * Holds a layer's scale limits and its drawing info as raw JSON.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.databind.JsonNode

class WebMapLayerDefinition {
    var minScale: Double = 0.0
    var maxScale: Double = 0.0
    var drawingInfo: JsonNode? = null
    /**
     * Re-serialized to JSON text on every read, and null when there is no drawing info.
     */
    val drawingInfoString: String?
        get() = drawingInfo?.toString()
}
