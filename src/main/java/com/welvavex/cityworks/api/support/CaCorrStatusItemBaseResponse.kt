/*
 * Wraps a list of CaCorrStatusItemBase records decoded from a response's "Value" key, with
 * equality, hashing and text form based on that list.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaCorrStatusItemBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class CaCorrStatusItemBaseResponse(@SerialName(value = "Value") private val
        value: List<CaCorrStatusItemBase>? = null) : CityworksResponse() {
    public override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaCorrStatusItemBaseResponse) return false
        // Responses are equal when both lists hold equal elements in the same order, or both are
        // null; no state from CityworksResponse is compared.
        if (value != other.value) return false
        return true
    }

    public override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    public override fun toString(): String {
        return "CaCorrStatusItemBaseResponse(value=$value)"
    }
}
