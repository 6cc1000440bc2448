package com.welvavex.unity.ui.alarms

/**
 * Default content type for list items: none.
 */
object NullItemKey : (Any?) -> Any? {
    /**
     * Every item maps to null, whatever its value, and null maps to null too.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
