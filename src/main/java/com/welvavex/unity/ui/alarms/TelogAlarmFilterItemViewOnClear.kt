package com.welvavex.unity.ui.alarms

// Passes the item's index to onClear.
internal class TelogAlarmFilterItemViewOnClear(
    private val onClear: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    /**
     * The index is fixed at construction, so each row clears its own position.
     */
    override fun invoke() {
        onClear(index)
    }
}
