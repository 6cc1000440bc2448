package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import kotlin.jvm.internal.Lambda

/**
 * Arity 2 passed to Lambda matches the two parameters of Function2.
 */
internal object ComposableSingletonsLambda1:Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless changed & 11 is exactly 2 and composer.i() holds; e.g. changed = 3
        // always runs.
        if ((changed and 11) != 2 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.V(
                    -1991384243,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.ComposableSingletons\$BluetoothTamperActivityKt.lambda-1.<anonymous> (BluetoothTamperActivity.kt:246)"
                )
            }
            IconKt.b(
                h0.b_2.a(g0.a_2.a_3.a),
                "",
                null,
                0,
                composer,
                48,
                12
            )
            // Both paths return, so composer.H() is reached only when the body is skipped.
            if (ComposerKt.K()) {
                ComposerKt.U()
                return
            }
            return
        }
        composer.H()
    }

}
