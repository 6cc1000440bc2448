package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Calls onLoadMore each time shouldLoadMore changes to true
 */
internal class CollectLoadMoreSignal(
    private val shouldLoadMore: State<Boolean>,
    private val onLoadMore: () -> Unit
) {
    suspend operator fun invoke() {
        // distinctUntilChanged keeps a repeated true from firing again; the list must leave the
        // end zone first.
        val flow = snapshotFlow { shouldLoadMore.value }.distinctUntilChanged()
        flow.collect(LoadMoreCollector(onLoadMore))
    }
    
}
