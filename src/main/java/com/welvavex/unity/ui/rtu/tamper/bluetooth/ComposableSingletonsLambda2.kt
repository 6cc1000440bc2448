package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2
import kotlin.jvm.internal.Lambda

/**
 * Arity 3 passed to Lambda matches the three parameters of Function3.
 */
internal object ComposableSingletonsLambda2:Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit>{

    override fun invoke(thisTextButton: RowScope, composer: Composer, changed: Int) {
        // 81 masks bits 0, 4 and 6; the result is 16 only with bit 4 set and bits 0 and 6 clear.
        // E.g. 18 & 81 = 16 may skip, 17 & 81 = 17 always runs.
        if ((changed and 81) != 16 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.V(
                    -1517008638,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.ComposableSingletons\$BluetoothTamperActivityKt.lambda-2.<anonymous> (BluetoothTamperActivity.kt:273)"
                )
            }
            TextKt.b(
                getString2(R.string.rtu_done),
                null,
                Color.a.k(),
                0,
                null,
                null,
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                384,
                0,
                131066
            )
            // Both paths return, so composer.H() runs only on the skip path.
            if (ComposerKt.K()) {
                ComposerKt.U()
                return
            }
            return
        }
        composer.H()
    }
}
