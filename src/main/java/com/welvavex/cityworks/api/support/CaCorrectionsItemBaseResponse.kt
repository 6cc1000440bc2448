/*
 * Holds the CaCorrectionsItemBase list read from the "Value" JSON key, left null when the key is
 * absent, and compares, hashes and prints by that list alone.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaCorrectionsItemBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class CaCorrectionsItemBaseResponse(@SerialName(value = "Value") private val
        value: List<CaCorrectionsItemBase>? = null) : CityworksResponse() {
    public override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaCorrectionsItemBaseResponse) return false
        if (value != other.value) return false
        return true
    }

    public override fun hashCode(): Int {
        // A null list hashes to 0, so equal responses, including two with no list, share a hash
        // code as equals requires.
        return value?.hashCode() ?: 0
    }

    public override fun toString(): String {
        return "CaCorrectionsItemBaseResponse(value=$value)"
    }
}
