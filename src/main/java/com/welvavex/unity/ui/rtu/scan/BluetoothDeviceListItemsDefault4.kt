package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

class BluetoothDeviceListItemsDefault4(
    private val items: List<DiscoveredBluetoothDevice>,
    private val activity: BluetoothScanActivity,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty: Int
        // When bits 14 of changed are clear, itemScope is compared here, adding 4 if it changed or
        // 2 if not.
        if (changed and 14 == 0) {
            dirty = changed or if (composer.changed(itemScope)) 4 else 2
        } else {
            dirty = changed
        }
        // The index is handled the same way in bits 112, adding 32 if it changed or 16 if not.
        if (changed and 112 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Example: with changed 0 and both inputs unchanged, dirty is 18. Since 18 and 731 is 18,
        // not 146, the row is drawn.
        if (dirty and 731 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321,
                    dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)")
            }
            // The index comes from the lazy list, which was sized from the same list, so it stays
            // within items.
            val device: DiscoveredBluetoothDevice = items.get(index)
            // The click handler and content are rebuilt for the device at this index on every
            // draw.
            CardKt.b(
                BluetoothDeviceListItemClick(
                    activity = activity,
                    device = device,
                ),
                SizeKt.h(PaddingKt.i(SizeKt.i(Modifier,
                    220.dp),
                    16.dp),
                    0.0f,
                    1,
                    null),
                false,
                RoundedCornerShape(8.dp),
                0L,
                0L,
                null,
                10.dp,
                null,
                composableLambda(composer, -1726063993, true, BluetoothDeviceListItemContent(device)),
                composer,
                817889328,
                372,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
