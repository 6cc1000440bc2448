package com.welvavex.unity.mlkitbarcodescanner.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.welvavex.unity.R

class ViewFinderOverlay(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val boxPaint: Paint
    private val scrimPaint: Paint
    private val eraserPaint: Paint
    private val boxCornerRadius: Float
    private var boxRect: RectF? = null

    init {
        boxPaint = Paint().apply {
            color = ContextCompat.getColor(context, android.R.color.white)
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimensionPixelOffset(R.dimen._4dp).toFloat()
        }

        scrimPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.bk_tran_75)
        }

        eraserPaint =
            Paint().apply {
                strokeWidth = boxPaint.strokeWidth
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        boxCornerRadius = context.resources.getDimensionPixelOffset(R.dimen._8dp).toFloat()
    }

    /** Update the position and size of the finder box based on the width and height of the view. */
    fun updateBoxRect() {
        // This reads the laid-out size, so call it after layout. Before layout both values are 0
        // and the box collapses to a point.
        val parentWidth = width.toFloat()
        val parentHeight = height.toFloat()

        val centerX = parentWidth / 2
        val centerY = parentHeight / 2

        // These are half-extents: the box spans 80% of the width and 36% of the height. For
        // example, a 1000x2000 view gives an 800x720 box centred at (500, 1000).
        val boxWidth = parentWidth * 80 / 100.toFloat() / 2
        val boxHeight = parentHeight * 36 / 100.toFloat() / 2

        boxRect =
            RectF(
                centerX - boxWidth, // left
                centerY - boxHeight, // top
                centerX + boxWidth, // right
                centerY + boxHeight // bottom
            )
        invalidate()
    }

    /**
     * Drops the previous finder box and draws it again for the current laid-out size; the camera
     * start posts this so it runs after layout.
     */
    fun clear() {
        updateBoxRect()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Nothing is drawn, not even the scrim, until updateBoxRect has run.
        boxRect?.let { rect ->
            // Draw the scrim
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), scrimPaint)

            // Remove box area from scrim
            eraserPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, boxCornerRadius, boxCornerRadius, eraserPaint)

            // The eraser has the border's width, so this also clears the band the border will
            // cover, including its outer half.
            eraserPaint.style = Paint.Style.STROKE
            canvas.drawRoundRect(rect, boxCornerRadius, boxCornerRadius, eraserPaint)

            // The border is drawn last so that the erasing passes cannot remove it.
            canvas.drawRoundRect(rect, boxCornerRadius, boxCornerRadius, boxPaint)
        }
    }
}
