package com.welvavex.unity.ui.alarms

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val onLoadMore: () -> Unit
) : FlowCollector<Boolean> {
    
    override suspend fun emit(value: Boolean) {
        emitLoadMore(value)
    }
    
    private fun emitLoadMore(value: Boolean) {
        // A false value, when the list leaves the end zone, is ignored.
        if (value) {
            onLoadMore()
        }
    }
}
