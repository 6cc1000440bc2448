package com.welvavex.unity.ui.rtu.templates

/**
 * Returns null for any item. It holds no state, so one shared instance is enough.
 */
class NullItemKeyLambda : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null

    companion object {
        val instance = NullItemKeyLambda()
    }
}
