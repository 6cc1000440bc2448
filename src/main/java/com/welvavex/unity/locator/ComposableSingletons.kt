package com.welvavex.unity.locator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.b
import androidx.compose.runtime.Composer
import androidx.compose.runtime.K
import androidx.compose.runtime.U
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

/**
 * Each val is built once, when its enclosing object is first initialized. Every composition that
 * reads it therefore gets the same lambda instance rather than a new one.
 */
object ComposableSingletons {
    /**
     * Only lambda3 in this object takes a RowScope. lambda1 and lambda2 take just the composer and
     * changed.
     */
    object LocatorMessageCaptureScreenKt {
        /**
         * The first argument of composableLambdaInstance is this lambda's key. Every lambda here
         * has a different key, so a copied lambda needs a new one.
         */
        val lambda1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -2045398010,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    // traceEventStart runs only when K() returns true, and the U() below is
                    // guarded by the same call, which keeps the two paired. The key passed here
                    // must repeat the lambda's own key.
                    if (K()) {
                        // The label string only feeds the trace event. Editing it changes trace
                        // output, not what is drawn.
                        traceEventStart(
                            -2045398010,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorMessageCaptureScreenKt.lambda-1.<anonymous> (LocatorMessageCaptureScreen.kt:32)"
                        )
                    }
                    Text(
                        "Log Capture",
                        null,
                        Color.a.k(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0x186,
                        0,
                        0x1fffa
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    // Reached only when changed masked with 0xb equals 0x2 and composer.i()
                    // returns true. For example, changed = 0x6 gives 0x6 and 0xb = 0x2. The body
                    // is then skipped and nothing is emitted.
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>

        val lambda2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -2006152408,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            -2006152408,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorMessageCaptureScreenKt.lambda-2.<anonymous> (LocatorMessageCaptureScreen.kt:31)"
                        )
                    }
                    b(
                        h0.b_2.a(g0.a_2.a_3.a),
                        "",
                        null,
                        Color.a.k(),
                        composer,
                        0xc30,
                        4
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>

        /**
         * Takes an extra RowScope that the body ignores, so its check masks changed with 0x51 and
         * compares with 0x10 instead of 0xb and 0x2. For example, changed = 0x12 gives 0x12 and
         * 0x51 = 0x10.
         */
        val lambda3: Function3<RowScope, Composer, Int, Unit> =
            composableLambdaInstance(
                -1995498590,
                false
            ) { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) != 0x10 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            -1995498590,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorMessageCaptureScreenKt.lambda-3.<anonymous> (LocatorMessageCaptureScreen.kt:147)"
                        )
                    }
                    // Colored by ChildDomainItemListManagerImpl.buttonTextColor(), called on every
                    // run of the body, rather than Color.a.k() like the other labels.
                    Text(
                        "M",
                        null,
                        ChildDomainItemListManagerImpl.buttonTextColor(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0x186,
                        0,
                        0x1fffa
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    // Same skip branch as above, taken when the 0x51 mask yields 0x10 and
                    // composer.i() returns true.
                    composer.H()
                }
            } as Function3<RowScope, Composer, Int, Unit>
    }

    /**
     * These two lambdas follow the log capture screen's first two, with different label text and
     * keys. Each object keeps its own instances, so edits here affect only this object.
     */
    object LocatorDeviceListScreenKt {
        val lambda1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -934537550,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            -934537550,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorDeviceListScreenKt.lambda-1.<anonymous> (LocatorDeviceListScreen.kt:28)"
                        )
                    }
                    Text(
                        "Locator device",
                        null,
                        Color.a.k(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0x186,
                        0,
                        0x1fffa
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>

        val lambda2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                87120,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            87120,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorDeviceListScreenKt.lambda-2.<anonymous> (LocatorDeviceListScreen.kt:27)"
                        )
                    }
                    b(
                        h0.b_2.a(g0.a_2.a_3.a),
                        "",
                        null,
                        Color.a.k(),
                        composer,
                        0xc30,
                        4
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>
    }

    /**
     * Shows the same "Locator device" label as LocatorDeviceListScreenKt, but as separate
     * instances with separate keys. Changing one text leaves the other unchanged.
     */
    object ConnectionSettingsScreenKt {
        val lambda1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -1717809946,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            -1717809946,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$ConnectionSettingsScreenKt.lambda-1.<anonymous> (ConnectionSettingsScreen.kt:25)"
                        )
                    }
                    Text(
                        "Locator device",
                        null,
                        Color.a.k(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0x186,
                        0,
                        0x1fffa
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>

        val lambda2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -691036924,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            -691036924,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$ConnectionSettingsScreenKt.lambda-2.<anonymous> (ConnectionSettingsScreen.kt:24)"
                        )
                    }
                    b(
                        h0.b_2.a(g0.a_2.a_3.a),
                        "",
                        null,
                        Color.a.k(),
                        composer,
                        0xc30,
                        4
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>
    }

    /**
     * The label here is spelled "Locator Device" with a capital D, unlike the two objects above.
     * Keeping them consistent means editing each literal.
     */
    object LocatorScanScreenKt {
        val lambda1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                1571737367,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            1571737367,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorScanScreenKt.lambda-1.<anonymous> (LocatorScanScreen.kt:28)"
                        )
                    }
                    Text(
                        "Locator Device",
                        null,
                        Color.a.k(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0x186,
                        0,
                        0x1fffa
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>

        val lambda2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -1786980299,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) != 0x2 || !composer.i()) {
                    if (K()) {
                        traceEventStart(
                            -1786980299,
                            changed,
                            -1,
                            "com.welvavex.unity.locator.ComposableSingletons\$LocatorScanScreenKt.lambda-2.<anonymous> (LocatorScanScreen.kt:27)"
                        )
                    }
                    b(
                        h0.b_2.a(g0.a_2.a_3.a),
                        "",
                        null,
                        Color.a.k(),
                        composer,
                        0xc30,
                        4
                    )
                    if (K()) {
                        U()
                    }
                } else {
                    composer.H()
                }
            } as Function2<Composer, Int, Unit>
    }


}
