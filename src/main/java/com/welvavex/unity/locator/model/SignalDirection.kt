/*
 * Pairs each signal direction, including Unknown, with a fixed integer code.
 */
package com.welvavex.unity.locator.model

enum class SignalDirection(private val value: Int) {
    Forwards(0),
    Backwards(1),
    Unknown(2);

    fun getValue(): Int
    {
        return this.value
    }
}
