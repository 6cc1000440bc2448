package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welvavex.unity.data.DomainItemListItem
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class RtuDomainItemContent(
    private val items: List<DomainItemListItem>,
    private val screenActivity: BluetoothScanActivity,
    private val activity: BluetoothScanActivity
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Renders one domain item row, wiring its search action and its open-map action.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composition: Composer, changed: Int) {
        // Record which arguments changed so an unchanged item can be skipped
        var dirty = changed
        // When the caller does not know whether scope changed, ask the composer: 4 means changed,
        // 2 unchanged.
        if ((changed and 14) == 0) {
            dirty = (if (composition.changed(scope)) 4 else 2) or changed
        }
        // Likewise for index: 32 means changed, 16 unchanged.
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composition.changed(index)) 32 else 16)
        }
        // A masked value of 146 (2, 16 and 128) means nothing changed; only then, and while
        // skipping, is the row skipped.
        if ((dirty and 731) != 146 || !composition.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)")
            }
            val domainItemListItem = items[index]
            val baseContext = screenActivity.baseContext
            com.welvavex.unity.data.DomainItemListItem(baseContext, domainItemListItem, RtuDomainItemSearchAction(screenActivity, domainItemListItem), OpenWorkOrderMapAction(domainItemListItem, activity), composition, 72)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composition.skipToGroupEnd()
    }
}
