package com.welvavex.unity.ui.alarms

// Content type of each filter list item; always null.
internal class TelogAlarmsFilterListItemKey(
    private val items: List<Any?>
) : (Int) -> Any? {
    fun itemKey(index: Int): Any? {
        // Reading items[index] still throws for an out-of-range index.
        items[index]
        return null
    }

    override fun invoke(index: Int): Any? {
        return itemKey(index)
    }
}
