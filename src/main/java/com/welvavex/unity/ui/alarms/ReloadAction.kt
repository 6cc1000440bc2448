package com.welvavex.unity.ui.alarms

/**
 * Forwards to the reload callback without touching the overflow menu.
 */
internal class ReloadAction(
    private val onReload: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onReload()
    }
}
