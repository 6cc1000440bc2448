/*
 * Converts three crew lists into one list of cw_labor_crew, cw_equipment_crew and cw_material_crew
 * domain values keyed by crew id. Each list is sorted by crew name on its own, so sortOrder
 * restarts at 0 within each domain name. The result joins the employee, equipment and material
 * entries in that order.
 */
package com.welvavex.unity.cityworks.costs.domainvalues

import com.welvavex.cityworks.api.models.crew.CrewBase
import com.welvavex.unity.model.forms.DomainValue

object CrewDomainValues {

    /**
     * Orders crews by crewName through compareValues, which places a null name before any non-null
     * one.
     */
    class EmployeeCrewComparator() : Comparator<CrewBase> {
        override fun compare(o1: CrewBase, o2: CrewBase): Int = compareValues(o1.crewName, o2.crewName)
    }

    class EquipmentCrewComparator() : Comparator<CrewBase> {
        override fun compare(o1: CrewBase, o2: CrewBase): Int = compareValues(o1.crewName, o2.crewName)
    }

    class MaterialCrewComparator() : Comparator<CrewBase> {
        override fun compare(o1: CrewBase, o2: CrewBase): Int = compareValues(o1.crewName, o2.crewName)
    }

    fun toDomainValues(
        employeeCrews: List<CrewBase>,
        equipmentCrews: List<CrewBase>,
        materialCrews: List<CrewBase>
    ): List<DomainValue> {

        val employeeCrewDomains = employeeCrews.sortedWith(EmployeeCrewComparator())
            .mapIndexed { index, crewBase ->
                DomainValue(
                    "cw_labor_crew",
                    crewBase.crewId,
                    crewBase.crewName
                ).apply {
                    // sortOrder is the position after sorting by name; for example, crews named B
                    // and A give A at 0 and B at 1.
                    sortOrder = index
                    keyType = DomainValue.KeyType.Long
                }
            }

        val equipmentCrewDomains = equipmentCrews.sortedWith(EquipmentCrewComparator())
            .mapIndexed { index, crewBase ->
                DomainValue(
                    "cw_equipment_crew",
                    crewBase.crewId,
                    crewBase.crewName
                ).apply {
                    sortOrder = index
                    keyType = DomainValue.KeyType.Long
                }
            }

        val materialCrewDomains = materialCrews.sortedWith(MaterialCrewComparator())
            .mapIndexed { index, crewBase ->
                DomainValue(
                    "cw_material_crew",
                    crewBase.crewId,
                    crewBase.crewName
                ).apply {
                    sortOrder = index
                    keyType = DomainValue.KeyType.Long
                }
            }

        // Concatenation keeps the three groups in separate blocks, and an empty input list simply
        // contributes nothing.
        return employeeCrewDomains + equipmentCrewDomains + materialCrewDomains

    }


}
