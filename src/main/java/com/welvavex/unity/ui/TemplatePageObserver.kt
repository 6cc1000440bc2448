package com.welvavex.unity.ui

/**
 * Collects the flow containing Map<AssetTemplatePage, ArrayList<PickListItem<*>>> emitted
 * from BaseViewModel.
 */
suspend fun BaseFragmentActivity.observeTemplatePages() {
    // Suspends while collecting; every emission goes to a collector bound to this activity.
    baseViewModel.cityworksTemplatePickerEvent.collect(TemplatePageCollector(this))
}
