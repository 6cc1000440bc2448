package com.welvavex.unity.ui.rtu.site

import com.welvavex.unity.data.DomainItemListItem

/**
 * Comparator, which combines a given comparator with secondary comparator by the description
 */
class ThenByComparator(private val thenBy: Comparator<DomainItemListItem>) : Comparator<DomainItemListItem> {
    /**
     * Description decides only on a tie, so the wrapped comparator's order always wins.
     */
    override fun compare(p0: DomainItemListItem, p1: DomainItemListItem): Int {
        val result = thenBy.compare(p0, p1)
        return if (result == 0) {
            compareValues(p0.description, p1.description)
        } else {
            result
        }
    }
}
