package com.welvavex.unity.ui

/**
 * Collects flow from BaseViewModel.
 */
suspend fun BaseFragmentActivity.observeDomainItemExtras() {
    // Suspends while collecting; each triple may launch the create screen.
    baseViewModel.workOrderTypeSelectedEvent.collect(DomainItemCollector(this))
}
