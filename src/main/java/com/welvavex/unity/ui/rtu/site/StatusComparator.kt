/*
 * Compares sites only by whether their status equals "Out Of Service".
 */
package com.welvavex.unity.ui.rtu.site

import com.welvavex.unity.data.DomainItemListItem

/**
 * Orders sites marked "Out Of Service" first.
 */
class StatusComparator : Comparator<DomainItemListItem> {
    override fun compare(first: DomainItemListItem, second: DomainItemListItem): Int {
        val status1 = second.properties["status"]?.equals("Out Of Service")
        val status2 = first.properties["status"]?.equals("Out Of Service")

        // Arguments are swapped so true sorts first; a missing status gives null, which sorts
        // after both.
        return compareValues(status1, status2)
    }
}
