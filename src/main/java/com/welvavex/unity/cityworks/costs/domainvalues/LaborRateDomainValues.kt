/*
 * Builds the fixed list of eight cw_labor_rates domain values from string resources, using each
 * resolved text as both key and description.
 */
package com.welvavex.unity.cityworks.costs.domainvalues

import com.welvavex.unity.StringResources
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.util.getString

object LaborRateDomainValues {

    /**
     * This is a getter, not a stored list, so each access reads the strings again and creates new
     * DomainValue objects. sortOrder runs from 0 to 7 in the listed order.
     */
    val laborRates: List<DomainValue>
        get() = listOf(
            getString(StringResources.firstLaborRate),
            getString(StringResources.secondLaborRate),
            getString(StringResources.thirdLaborRate),
            getString(StringResources.fourthLaborRate),
            getString(StringResources.fifthLaborRate),
            getString(StringResources.sixthLaborRate),
            getString(StringResources.seventhLaborRate),
            getString(StringResources.eighthLaborRate)
        ).mapIndexed ({ index, laborRate ->
            DomainValue(
                "cw_labor_rates",
                laborRate,
                laborRate
            ).apply {
                sortOrder = index
                keyType = DomainValue.KeyType.String
            }
        })

}
