/*
 * Bounds a linked list to capacity elements: add evicts the oldest (head) element once full, then
 * appends, so the list keeps the newest entries in insertion order.
 */
package com.welvavex.util.android

import java.util.LinkedList

class CircularQueue<E>(private val capacity: Int) : LinkedList<E>() {

    @Synchronized
    override fun add(element: E): Boolean {
        if (this.size >= capacity) {
            this.removeFirst()
        }
        return super.add(element)
    }

    val baseSize: Int
        get() = super.size

    // Delegates to the underlying list's size
    override val size: Int
        get() = baseSize

    fun removeBaseAt(index: Int): E {
        return super.removeAt(index)
    }

    override fun removeAt(index: Int): E {
        return removeBaseAt(index)
    }
}
