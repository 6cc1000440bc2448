package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Snackbar slot that reads scaffoldState rather than the SnackbarHostState passed to invoke.
 */
internal class ManualTamperSnackbarHost(
    private val scaffoldState: ScaffoldState,
) : (SnackbarHostState, Composer, Int) -> Unit {

    override fun invoke(state: SnackbarHostState, composer: Composer, changed: Int) = drawSnackbarHost(state, composer, changed)

    fun drawSnackbarHost(
            snackbarHostState: SnackbarHostState,
            composer: Composer,
            changed: Int,
        ) {
            // Like the other three-parameter lambdas, this skips with mask 0x51 against 0x10.
            if ((changed and 0x51) == 0x10
                && composer.i()) composer.H()
            else {
                if (ComposerKt.K())
                    ComposerKt.V(
                                -1767867021,
                                changed,
                                -1,
                                "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperScreenContent.<anonymous> (ManualTamperActivity.kt:211)"
                            )
                scaffoldState.b()

                if
                        (ComposerKt.K())
                    ComposerKt.U()
            }
    }
}
