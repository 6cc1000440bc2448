package com.welvavex.unity.compose.content.maplayer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.material.e0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.t
import com.welvavex.unity.compose.common.CommonColors
import com.welvavex.unity.compose.common.TextStyles
import tabicons.HiddenIconProvider
import tabicons.LayerIcons
import tabicons.VisibleIconProvider
import java.util.Locale

// Cached composable lambdas for the layer visibility toggles and the dialog buttons.
internal object `ComposableSingletons$MapLayerContentKt` {

    /**
     * Layer visibility toggle icon: isVisible picks the visible or hidden glyph, always tinted
     * swatch4.
     */
    internal var `lambda-1`: (Boolean, Composer, Int) -> Unit =
        composableLambdaInstance(-985541713, false) { isVisible: Boolean, composer: Composer, changed: Int ->
            (if (changed and 0xE == 0) {
                // isVisible is compared only when the caller left the 0xE bits empty: 4 if it
                // changed, otherwise 2.
                changed or if (composer.changed(isVisible)) 4 else 2
            } else {
                changed
            }).and(0x5b).xor(0x12).let {
                // After masking with 0x5b, the result is zero only when the bits are exactly 0x12.
                // For example, changed 0x10 with an unchanged value gives 0x12, and 0x12 xor 0x12
                // is 0. Any other pattern draws the icon without consulting composer.i().
                if (it == 0 && composer.i()) {
                    composer.H()
                } else {
                    IconKt.b(
                        imageVector = if (isVisible) {
                            VisibleIconProvider.getIcon(LayerIcons.INSTANCE)
                        } else {
                            HiddenIconProvider.getIcon(LayerIcons.INSTANCE)
                        },
                        contentDescription = "",
                        modifier = null,
                        tint = CommonColors.swatch4,
                        composer,
                        3120,
                        4
                    )
                }
            }
        } as (Boolean, Composer, Int) -> Unit


    /**
     * Same body as lambda-1, registered under its own key.
     */
    internal var `lambda-2`: (Boolean, Composer, Int) -> Unit =
        composableLambdaInstance(-985541100, false) { isVisible: Boolean, composer: Composer, changed: Int ->
            (if (changed and 0xE == 0) {
                changed or if (composer.changed(isVisible)) 4 else 2
            } else {
                changed
            }).and(0x5b).xor(0x12).let {
                if (it == 0 && composer.i()) {
                    composer.H()
                } else {
                    IconKt.b(
                        imageVector = if (isVisible) {
                            VisibleIconProvider.getIcon(LayerIcons.INSTANCE)
                        } else {
                            HiddenIconProvider.getIcon(LayerIcons.INSTANCE)
                        },
                        contentDescription = "",
                        modifier = null,
                        tint = CommonColors.swatch4,
                        composer,
                        3120,
                        4
                    )
                }
            }
        } as (Boolean, Composer, Int) -> Unit

    /**
     * Cancel button label for the dialog.
     */
    internal var `lambda-3`: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-985540383, false) { _: RowScope, composer: Composer, changed: Int ->
            if (changed and 0x51 xor 0x10 == 0 && composer.i()) {
                composer.H()
            } else {
                // Reached unless (changed and 0x51) xor 0x10 is zero and composer.i() holds. For
                // example, changed 0x10 gives 0 and defers to composer.i(), while 0x11 gives 1 and
                // always draws. Uppercasing with Locale.ROOT keeps the label the same on every
                // device locale.
                TextKt.d(
                    text = "Cancel".uppercase(Locale.ROOT),
                    modifier = null,
                    color = 0L,
                    fontSize = 0L,
                    fontStyle = null,
                    fontWeight = null,
                    fontFamily = null,
                    letterSpacing = 0L,
                    textDecoration = null,
                    textAlign = null,
                    lineHeight = 0L,
                    overflow = 0,
                    softWrap = false,
                    maxLines = 0,
                    onTextLayout = null,
                    style = TextStyles.createTextStyle(
                        t.a.c(),
                        e0_2.a.a(composer, 8).m(),
                        composer,
                        6,
                        0
                    ),
                    composer,
                    0,
                    0,
                    32766
                )
            }
        } as (RowScope, Composer, Int) -> Unit

    /**
     * Save button label, with the same gating, casing and style as lambda-3.
     */
    internal var `lambda-4`: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-985539993, false) { _: RowScope, composer: Composer, changed: Int ->
            if (changed and 0x51 xor 0x10 == 0 && composer.i()) {
                composer.H()
            } else {
                TextKt.d(
                    text = "Save".uppercase(Locale.ROOT),
                    modifier = null,
                    color = 0L,
                    fontSize = 0L,
                    fontStyle = null,
                    fontWeight = null,
                    fontFamily = null,
                    letterSpacing = 0L,
                    textDecoration = null,
                    textAlign = null,
                    lineHeight = 0L,
                    overflow = 0,
                    softWrap = false,
                    maxLines = 0,
                    onTextLayout = null,
                    style = TextStyles.createTextStyle(
                        t.a.c(),
                        e0_2.a.a(composer, 8).m(),
                        composer,
                        6,
                        0
                    ),
                    composer,
                    0,
                    0,
                    32766
                )
            }
        } as (RowScope, Composer, Int) -> Unit
}
