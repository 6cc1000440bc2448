/*
 * Carries the CaInspectionRequestItemBase list mapped from the "Value" key; the list is private,
 * so outside code sees it only through equals, hashCode and toString.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaInspectionRequestItemBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class CaInspectionRequestItemBaseResponse(@SerialName(value = "Value") private val
        value: List<CaInspectionRequestItemBase>? = null) : CityworksResponse() {
    public override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaInspectionRequestItemBaseResponse) return false
        if (value != other.value) return false
        return true
    }

    public override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    public override fun toString(): String {
        // With no decoded list this prints CaInspectionRequestItemBaseResponse(value=null);
        // otherwise it shows the list's own text.
        return "CaInspectionRequestItemBaseResponse(value=$value)"
    }
}
