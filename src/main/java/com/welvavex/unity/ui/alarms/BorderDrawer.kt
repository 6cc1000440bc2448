package com.welvavex.unity.ui.alarms

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.welvavex.unity.ui.rtu.theme.TelogColors
import e1.g_2
import app.geometry.l_2

/**
 * Draws three greyMid lines with one stroke width: along y = 0, along x = 0 and along x =
 * l_2.i(h()). No line is drawn along the far edge at l_2.g(h()).
 */
internal class BorderDrawer : (DrawScope) -> Unit {
    override fun invoke(`$this$drawBehind`: DrawScope) {
        val strokeWidth = `$this$drawBehind`.d1(g_2.t(2))
        `$this$drawBehind`.drawLine(
            TelogColors.greyMid,
            Offset(
                0f,
                0f), Offset(
                l_2.i(`$this$drawBehind`.h()),
                0f), strokeWidth
        )
        `$this$drawBehind`.drawLine(
            TelogColors.greyMid,
            Offset(0f, 0f),
            Offset(
                0f,
                l_2.g(`$this$drawBehind`.h())
            ),
            strokeWidth
        )
        `$this$drawBehind`.drawLine(
            TelogColors.greyMid,
            Offset(
                l_2.i(`$this$drawBehind`.h()), 0f
            ),
            Offset(
                l_2.i(`$this$drawBehind`.h()),
                l_2.g(`$this$drawBehind`.h())
            ),
            strokeWidth
        )
    }
}
