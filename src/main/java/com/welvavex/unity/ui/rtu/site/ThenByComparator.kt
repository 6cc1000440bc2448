package com.welvavex.unity.ui.rtu.site

import com.welvavex.unity.data.DomainItemListItem

/**
 * Comparator, which combines a given comparator with secondary comparator by the description
 */
class ThenByComparator(private val thenBy: Comparator<DomainItemListItem>) : Comparator<DomainItemListItem> {
    /**
     * Description decides only on a tie, so the wrapped comparator's order always wins.
     */
    override fun compare(first: DomainItemListItem, second: DomainItemListItem): Int {
        val result = thenBy.compare(first, second)
        return if (result == 0) {
            compareValues(first.description, second.description)
        } else {
            result
        }
    }
}
