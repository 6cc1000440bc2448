package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class BluetoothScanTitleContent(
    private val toolbarTitle: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        contentComposer: Composer,
        contentComposable: Int,
    ) {
        // The body is skipped only when contentComposable masked with 0xB equals 2 and the
        // composer is skipping.
        if (contentComposable and 0xB != 2 || !contentComposer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1202496186,
                    contentComposable, -1,
                    "com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity.BluetoothScanScreenContent.<anonymous>.<anonymous> (BluetoothScanActivity.kt:239)")
            }
            // Inlined Column { Text(...) }
            contentComposer.startReplaceableGroup(-483455358)
            // The column is built by hand, so the groups and the node must open and close in
            // exactly this order, or composition falls out of step.
            val modifier = Modifier
            val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, contentComposer, 0)
            contentComposer.startReplaceableGroup(-1323940314)
            val localMap = contentComposer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = LayoutKt.b(modifier)
            // Node operations need an Applier, and invalidApplier throws otherwise.
            if (contentComposer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            contentComposer.startReusableNode()
            // A new layout node is created on first composition, and the existing one is reused on
            // recomposition.
            if (contentComposer.inserting) {
                contentComposer.createNode(factory)
            } else {
                contentComposer.useNode()
            }
            // The measure policy and composition locals are set on the node before the modifier is
            // materialized into it.
            val updater = Updater<ComposeUiNode>(contentComposer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            materializer.invoke(SkippableUpdater(contentComposer), contentComposer, 0)
            contentComposer.startReplaceableGroup(2058660585)
            // The title is drawn at 20 sp inside the column's content group.
            TextKt.b(toolbarTitle, null, 0L, 20.sp, null, FontWeight.Companion.c(), null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, contentComposer, 199680, 0, 131030)
            // These calls close what was opened above, in reverse: the content group, the node,
            // then the two replaceable groups.
            contentComposer.endReplaceableGroup()
            contentComposer.endNode()
            contentComposer.endReplaceableGroup()
            contentComposer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            contentComposer.skipToGroupEnd()
        }
    }
}
