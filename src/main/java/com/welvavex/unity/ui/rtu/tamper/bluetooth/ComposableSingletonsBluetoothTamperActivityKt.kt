package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.b_2

internal object ComposableSingletonsBluetoothTamperActivityKt {

    /**
     * Same key that ComposableSingletonsLambda1 passes to ComposerKt.V; change both together.
     */
    internal val iconLambda: Function2<Composer, Int, Unit> =
        b_2.c(
            -1991384243,
            false,
            ComposableSingletonsLambda1
        )

    /**
     * Same key pairing with ComposableSingletonsLambda2.
     */
    internal val doneButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        b_2.c(
            -1517008638,
            false,
            ComposableSingletonsLambda2
        )

}
