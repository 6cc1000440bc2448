package com.welvavex.unity.ui.alarms

/**
 * Maps a list index to the content type of the item at that index.
 */
class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>): (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return getContentType(index)
    }

    /**
     * index must lie within items, because items[index] throws for any index outside it.
     */
    fun getContentType(index: Int): Any? {
        return contentType(items[index])
    }
}
