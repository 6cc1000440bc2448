package com.welvavex.unity.cityworks.common

/** A layer of a map service: the service's REST address and the layer's index in it. */
data class ServiceLayer(val serviceUrl: String, val layerIndex: Int)
