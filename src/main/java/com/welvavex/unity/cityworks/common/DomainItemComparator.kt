package com.welvavex.unity.cityworks.common

import com.welvavex.unity.db.work.DomainItem

/**
 * Orders by itemId descending, with null itemIds last. Example: 3, null, 7 sorts to 7, 3, null.
 */
class DomainItemComparator : Comparator<DomainItem> {
    override fun compare(o1: DomainItem, o2: DomainItem): Int {
        return compareValues(o2.itemId, o1.itemId)
    }

}
