package com.welvavex.unity.ui.alarms

internal class ConsumeTextHandler : (String) -> Unit {
    /**
     * Every input is ignored, so text changes never alter any state.
     */
    override fun invoke(it: String) {}
}
