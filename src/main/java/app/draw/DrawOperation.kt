package app.draw

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Rect

interface DrawOperation {
    fun draw(drawScope: DrawScope, canvas: Canvas, drawableArea: Rect)

    /**
     * Like draw, but with the start and end values of the range drawn over the rect.
     */
    fun drawSized(drawScope: DrawScope, canvas: Canvas, drawableArea: Rect, startValue: Float, endValue: Float)
}
