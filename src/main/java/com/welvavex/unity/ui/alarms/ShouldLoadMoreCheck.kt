package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.lazy.LazyListState

internal class ShouldLoadMoreCheck(
    private val listState: LazyListState,
    private val onFirstVisibleItemChanged: (Int) -> Unit,
    private val buffer: Int
) : () -> Boolean {
    
    override fun invoke(): Boolean {
        // Report the index of the first visible item
        if (listState.layoutInfo.totalItemsCount > 0) {
            val firstVisibleItem = listState.layoutInfo.visibleItemsInfo.first()
            onFirstVisibleItemChanged(firstVisibleItem.index)
        }
        
        val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
        // With no visible items, such as before the first layout, this counts as being at the end.
        if (lastVisibleItem == null) return true
        
        // Example: 20 items, buffer 3, so true once index 16 or later is visible.
        val isAtEnd = lastVisibleItem.index >= (listState.layoutInfo.totalItemsCount - 1 - buffer)
        
        return isAtEnd
    }
}
