package com.welvavex.unity.ui.alarms

import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import com.welvavex.unity.R
import g0.a_2
import h0.j_2
import x0.e_2

/**
 * Icon for the filter button. The isFilterApplied value fixed at construction picks which icon is
 * drawn.
 */
internal class FilterIconContent(
    private val isFilterApplied: Boolean
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The body is skipped only when the masked flags equal exactly 2 and composer.i() also
        // holds. For example, changed = 2 meets the first test, but changed = 3 gives 3 and 11 = 3
        // and runs the body.
        if ((changed and 11) == 2 && composer.i()) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.V(
                    159725686,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmsFragment.AlarmsList.<anonymous>.<anonymous>.<anonymous> (TelogAlarmsFragment.kt:311)"
                )
            }
            // Each branch passes its own key to composer.x and closes with composer.P() inside
            // that branch, so the two icons never share a key.
            if (isFilterApplied) {
                composer.x(455357443)
                IconKt.a(
                    e_2.d(
                        R.drawable.ic_filter_applied,
                        composer,
                        0
                    ),
                    null,
                    null,
                    0L,
                    composer,
                    56,
                    12
                )
                composer.P()
            } else {
                composer.x(455357662)
                IconKt.b(
                    j_2.a(a_2.a_3.a),
                    null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                composer.P()
            }
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
