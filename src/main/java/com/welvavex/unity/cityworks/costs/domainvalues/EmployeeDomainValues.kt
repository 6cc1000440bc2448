/*
 * Collects the employees of every crew into one insertion-ordered set, sorts them by full name and
 * maps them to cw_employee domain values keyed by employeeSid.
 */
package com.welvavex.unity.cityworks.costs.domainvalues

import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.unity.model.forms.DomainValue

object EmployeeDomainValues {

    class EmployeeNameComparator() : Comparator<EmployeeBase> {
        override fun compare(o1: EmployeeBase, o2: EmployeeBase): Int = compareValues(o1.fullName, o2.fullName)
    }

    fun toDomainValues(crewEmployees: Map<Int, List<EmployeeBase>>): List<DomainValue> =
        crewEmployees.entries.fold(mutableSetOf<EmployeeBase>()) { employeeSet, employeeBaseByCrewId ->
            employeeSet.addAll(employeeBaseByCrewId.value)
            employeeSet
        }.sortedWith(EmployeeNameComparator())
            .mapIndexed { index, employeeBase ->
                DomainValue(
                    "cw_employee",
                    employeeBase.employeeSid,
                    employeeBase.fullName
                ).apply {
                    sortOrder = index
                    keyType = DomainValue.KeyType.Long
                }
            }


}
