/*
 * Maps one web map layer from JSON, ignoring unknown fields. The layers list nests child layers of
 * the same type, and visibility, opacity and mode keep their defaults when the JSON omits them.
 */
package com.welvavex.unity.model.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class WebMapLayer {
    var id: String? = null
    var itemId: String? = null
    var layerDefinition: WebMapLayerDefinition? = null
    var layerType: String? = null
    var layers: List<WebMapLayer?>? = null
    var title: String? = null
    var url: String? = null
    var visibility: Boolean? = true
    var opacity: Float? = 1f
    var mode: Int? = 0
}
