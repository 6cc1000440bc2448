package com.welvavex.unity.ui

import com.welvavex.unity.util.PickListItem

/**
 * Puts header items first, then compares the remaining items by their text.
 */
internal object TemplateComparator : (PickListItem<*>, PickListItem<*>) -> Int {

    override fun invoke(item1: PickListItem<*>, item2: PickListItem<*>): Int {
        // item1 is checked first, so two header items compare as -1.
        if (item1.isHeader)
            return -1
        if (item2.isHeader)
            return 1
        return item1.text.compareTo(item2.text)
    }
}
