package com.welvavex.unity.ui.compose

/**
 * Resolves the content type of the item at the given index.
 */
class ItemsContentTypeLookup(private val contentType: (item: Any?) -> Any?, private val items: List<Any?>) {
    /**
     * The index must lie within items; the item at that index, not the index, is passed to
     * contentType. With NullContentType every index yields null.
     */
    fun contentTypeAt(index: Int): Any? {
        return contentType(items[index])
    }
}
