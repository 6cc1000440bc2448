package app.draw

import androidx.compose.ui.graphics.a1_2
import androidx.compose.ui.graphics.drawscope.e_2
import app.geometry.Rect2

interface DrawOperation {
    fun draw(drawContext: e_2, paint: a1_2, rect: Rect2)

    /**
     * Like draw, but with an explicit width and height alongside the rect.
     */
    fun drawSized(drawContext: e_2, paint: a1_2, rect: Rect2, width: Float, height: Float)
}
