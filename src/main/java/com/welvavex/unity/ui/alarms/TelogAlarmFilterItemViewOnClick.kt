package com.welvavex.unity.ui.alarms

// Passes the item's index to onClick.
internal class TelogAlarmFilterItemViewOnClick(
    private val onClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    /**
     * The index is fixed at construction, so each row reports its own position.
     */
    override fun invoke() {
        onClick(index)
    }
}
