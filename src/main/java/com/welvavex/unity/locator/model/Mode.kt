/*
 * Maps each locator mode to a fixed integer code returned by getValue.
 */
package com.welvavex.unity.locator.model

enum class Mode(private val value: Int) {
    Omnidirectional_Peak(0),
    Delta_Null(1),
    Sonde(2),
    Omnidirectional_Broad_Peak(3),
    Peak_With_Arrows(4);

    fun getValue(): Int{
        return this.value
    }
}
