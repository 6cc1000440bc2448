package com.welvavex.unity.ui.rtu.scan

import com.welvavex.unity.data.DomainItemListItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Maps a list index to its item's content type; index must be within items.
 */
class ContentTypeByIndex(
    private val contentType: Function1<DomainItemListItem, Any?>,
    private val items: List<DomainItemListItem>
) : Lambda<Any?>(1), Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
