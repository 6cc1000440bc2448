/*
 * List adapter for domain items that passes null and the sorted classification id to
 * ClassifiedListBase and logs an error when notifyDataChanged is called.
 */
package com.welvavex.unity.ui

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.DomainItemListItem

class DomainItemListAdapter(classificationSorted: Long?) :
    ClassifiedListBase<DomainItemListItem>(null, classificationSorted) {

    override fun notifyDataChanged() {
        AppLog.logError("DomainItemListScreen.baseDomainItemListAdapter.notifyDataSetChanged: didn't expect this to be called!!!")
    }
}
