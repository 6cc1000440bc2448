/*
 * Merges the materials from every crew into one set, sorts them by description and maps them to
 * cw_material domain values keyed by materialSid, numbering sortOrder from 0 in that order.
 */
package com.welvavex.unity.cityworks.costs.domainvalues

import com.welvavex.cityworks.api.models.crew.MaterialBase
import com.welvavex.unity.model.forms.DomainValue

object MaterialDomainValues {

    class MaterialDescriptionComparator() : Comparator<MaterialBase> {
        override fun compare(o1: MaterialBase, o2: MaterialBase): Int = compareValues(o1.description, o2.description)
    }

    fun toDomainValues(crewMaterials: Map<Int, List<MaterialBase>>): List<DomainValue> =
        crewMaterials.entries.fold(mutableSetOf<MaterialBase>()) { materialSet, materialBaseByCrewId ->
            materialSet.addAll(materialBaseByCrewId.value)
            materialSet
        }.sortedWith(MaterialDescriptionComparator())
            .mapIndexed { index, materialBase ->
                DomainValue(
                    "cw_material",
                    materialBase.materialSid,
                    materialBase.description
                ).apply {
                    sortOrder = index
                    keyType = DomainValue.KeyType.Long
                }
            }

}
