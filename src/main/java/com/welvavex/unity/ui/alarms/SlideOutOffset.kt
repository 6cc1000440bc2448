package com.welvavex.unity.ui.alarms

internal class SlideOutOffset {
    /**
     * Ignores the height passed in; content always leaves 100 px downward.
     */
    fun offsetY(i: Int) = 100
}
