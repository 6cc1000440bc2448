/*
 * Gathers equipment from all crews into one set, sorts it by description and turns each item into
 * a cw_equipment domain value keyed by equipmentSid, with its sorted position as sortOrder.
 */
package com.welvavex.unity.cityworks.costs.domainvalues

import com.welvavex.cityworks.api.models.crew.EquipmentBase
import com.welvavex.unity.model.forms.DomainValue

object EquipmentDomainValues {

    class EquipmentDescriptionComparator() : Comparator<EquipmentBase> {
        override fun compare(o1: EquipmentBase, o2: EquipmentBase): Int = compareValues(o1.description, o2.description)
    }

    fun toDomainValues(crewEquipment: Map<Int, List<EquipmentBase>>): List<DomainValue> =
        crewEquipment.entries.fold(mutableSetOf<EquipmentBase>()) { equipmentSet, equipmentBaseByCrewId ->
            equipmentSet.addAll(equipmentBaseByCrewId.value)
            equipmentSet
        }.sortedWith(EquipmentDescriptionComparator())
            .mapIndexed { index, equipmentBase ->
                DomainValue(
                    "cw_equipment",
                    equipmentBase.equipmentSid,
                    equipmentBase.description
                ).apply {
                    sortOrder = index
                    keyType = DomainValue.KeyType.Long
                }
            }

}
