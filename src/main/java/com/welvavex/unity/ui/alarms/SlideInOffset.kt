package com.welvavex.unity.ui.alarms

internal class SlideInOffset {
    /**
     * Ignores the height passed in; content always starts 100 px below.
     */
    fun offsetY(i: Int) = 100
}
