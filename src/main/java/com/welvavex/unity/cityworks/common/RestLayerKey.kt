/*
 * Key made of a REST URL and a layer index. Equality and hashCode use both parts, and toString
 * joins them as "url/3".
 */
package com.welvavex.unity.cityworks.common

class RestLayerKey(private val restUrl: String, private val layerIndex: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestLayerKey) return false
        if (this.restUrl != other.restUrl) return false
        return this.layerIndex == other.layerIndex
    }

    override fun hashCode(): Int {
        return this.restUrl.hashCode() * 31 + this.layerIndex.hashCode()
    }

    override fun toString(): String {
        return "$restUrl/$layerIndex"
    }
}
