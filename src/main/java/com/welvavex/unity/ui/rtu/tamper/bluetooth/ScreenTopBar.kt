package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AppBarKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt

/**
 * Builds the app bar from three slot lambdas, each wrapped with a fixed key that matches that
 * slot's traceEventStart key. processState is captured here, so the Done button reflects the state
 * at the time this bar was built.
 */
internal class ScreenTopBar(
    private val toolbarTitle: String,
    private val activity: BluetoothTamperActivity,
    private val processState: BluetoothTamperViewModel.ProcessState
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // 11 is binary 1011; the bar is drawn unless bits 0, 1 and 3 of changed equal 2 and
        // composer.i() returns true.
        if ((changed and 11) != 2 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    -2120893461,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperScreenContent.<anonymous> (BluetoothTamperActivity.kt:233)"
                )
            }
            // The keys -1827992657, -1801846863 and 1569178970 must stay equal to the trace keys
            // in ToolbarTitleContent, BackNavigationIcon and TopBarDoneButton. Change them in both
            // places together.
            AppBarKt.b(
                ComposableLambdaKt.composableLambda(
                    composer,
                    -1827992657,
                    true,
                    ToolbarTitleContent(
                        toolbarTitle,
                        activity
                    )
                ) as (Composer, Int) -> Unit,
                null,
                ComposableLambdaKt.composableLambda(
                    composer,
                    -1801846863,
                    true,
                    BackNavigationIcon(activity)
                ) as (Composer, Int) -> Unit,
                ComposableLambdaKt.composableLambda(
                    composer,
                    1569178970,
                    true,
                    TopBarDoneButton(
                        processState,
                        activity
                    )
                ) as (RowScope, Composer, Int) -> Unit,
                0L,
                0L,
                0f,
                composer,
                3462,
                114
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
