package com.welvavex.unity.cityworks.common

import com.welvavex.unity.db.work.DomainItem

/**
 * Orders by id descending. Example: 3, 1, 7 sorts to 7, 3, 1.
 */
class DomainItemComparator : Comparator<DomainItem> {
    override fun compare(o1: DomainItem, o2: DomainItem): Int {
        return compareValues(o2.id, o1.id)
    }

}
