package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.welvavex.unity.data.DomainItemListItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

internal class RtuDomainItemListBuilder(
    private val rtuDomainItems: List<DomainItemListItem>,
    private val screenActivity: BluetoothScanActivity,
    private val activity: BluetoothScanActivity
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyColumn: LazyListScope) {
        val list = rtuDomainItems
        // Keys are null, so rows are tracked by position. The lambda key matches the trace key in
        // RtuDomainItemContent, and count and lookups share one list.
        lazyColumn.items(list.size, null, ContentTypeByIndex(NullContentType.INSTANCE, list), composableLambdaInstance(-632812321, true, RtuDomainItemContent(list, screenActivity, activity)) as Function4<LazyItemScope, Int, Composer, Int, Unit>)
    }
}
