/*
 * Lists UnitySubscriptions as a plain ArrayList, since every override only forwards to ArrayList.
 * UnitySubscriptions defines no equals, so contains, indexOf, lastIndexOf and remove match by
 * object identity.
 */
package com.welvavex.unity.model.common

public class UnitySubscriptionsList : ArrayList<UnitySubscriptions>() {
    override fun contains(element: UnitySubscriptions): Boolean {
        return super.contains(element)
    }
    override fun indexOf(element: UnitySubscriptions): Int {
        return super.indexOf(element)
    }
    override fun lastIndexOf(element: UnitySubscriptions): Int {
        return super.lastIndexOf(element)
    }
    override fun removeAt(index: Int): UnitySubscriptions {
        return super.removeAt(index)
    }
    override fun remove(element: UnitySubscriptions): Boolean {
        return super.remove(element)
    }

}
