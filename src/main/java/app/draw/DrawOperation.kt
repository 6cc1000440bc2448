package app.draw

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawScope

interface DrawOperation {
    fun draw(drawContext: DrawScope, paint: Canvas, rect: Rect)

    /**
     * Like draw, but with an explicit width and height alongside the rect.
     */
    fun drawSized(drawContext: DrawScope, paint: Canvas, rect: Rect, width: Float, height: Float)
}
