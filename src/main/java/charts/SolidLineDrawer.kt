package charts

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Draws the line of a line chart as one solid stroke of the given thickness and colour.
 */
class SolidLineDrawer(
    private val thickness: Dp,
    private val color: Color
) {
    fun drawLine(drawScope: DrawScope, linePath: Path) {
        with(drawScope) {
            drawPath(linePath, color, style = Stroke(width = thickness.toPx(), cap = StrokeCap.Round))
        }
    }
}
