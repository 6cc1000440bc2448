package com.welvavex.unity.ui

/**
 * Collects the flow containing List<PickListItem<T>> emitted from BaseViewModel.
 */
suspend fun BaseFragmentActivity.observeFilteredTemplates() {
    // Suspends while collecting; every emission opens a filtered template dialog.
    baseViewModel.showWorkOrderTypeDialogEvent.collect(FilteredTemplateCollector(this))
}
