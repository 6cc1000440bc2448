/*
 * Draws a chart's vertical value axis: draw strokes the axis line down the right edge of the
 * drawable area, and drawSized writes evenly spaced numeric labels just left of that line, mapping
 * startValue to the bottom edge and endValue to the top. Both paints are built once and reused,
 * and each call sets the stroke width or text size from the Dp and TextUnit settings in the
 * current density.
 */
package com.welvavex.unity.ui.rtu.livereadings.linechart.renderer.yaxis

import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.draw.DrawOperation
import kotlin.math.max
import kotlin.math.roundToInt

class SimpleYAxisDrawer(
    private val labelTextSize: TextUnit = 12.sp,
    private val labelTextColor: Color = Color.Black,
    private val labelRatio: Int = 3,
    private val labelValueFormatter: (Float) -> String = { "%.1f".format(it) },
    private val axisLineThickness: Dp = 1.dp,
    private val axisLineColor: Color = Color.Black
) : DrawOperation {
    // The stroke width of 1.0f is overwritten on every draw call by axisLineThickness converted to
    // pixels.
    private val axisLinePaint = androidx.compose.ui.graphics.Paint().apply {
        isAntiAlias = true
        color = axisLineColor
        strokeWidth = 1.0f
        style = PaintingStyle.Stroke
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = labelTextColor.toArgb()
        alpha = 255
    }

    private val textBounds: Rect = Rect() // Reused to measure label text

    override fun draw(drawScope: DrawScope, canvas: Canvas, drawableArea: androidx.compose.ui.geometry.Rect) {
        with(drawScope) {
            val axisLineThicknessPx = axisLineThickness.toPx()
            // Draw the axis line along the right edge of the chart area
            val xStart = drawableArea.right - axisLineThicknessPx / 2.0f
            val yStart = drawableArea.top
            val xEnd = xStart
            val yEnd = drawableArea.bottom
            val start = Offset(xStart, yStart)
            val end = Offset(xEnd, yEnd)
            axisLinePaint.strokeWidth = axisLineThicknessPx.toFloat()
            canvas.drawLine(
                start,
                end,
                axisLinePaint
            )


        }
    }

    override fun drawSized(
        drawScope: DrawScope,
        canvas: Canvas,
        drawableArea: androidx.compose.ui.geometry.Rect,
        startValue: Float,
        endValue: Float
    ) {
        with(drawScope) {
            textPaint.textSize = labelTextSize.toPx().toFloat()
            textPaint.textAlign = Paint.Align.RIGHT
            // Vertical space reserved for each label

            val textHeight = labelTextSize.toPx().toFloat() * labelRatio

            val plotDepth = drawableArea.height

            // With 300px of height and 72px per label, 4.17 rounds to 4; the floor of 2 also keeps
            // the divisions below from using zero.
            val labelCount = max(
                (plotDepth / textHeight).roundToInt() ,
                2
            )
            // The range is inclusive, so labelCount + 1 labels are drawn, the first at the bottom
            // with startValue and the last at the top with endValue.
            for (label in 0..labelCount) {
                // For startValue 0, endValue 100 and labelCount 4, label 1 gets 25 and label 4
                // gets 100.
                val value = startValue + (endValue - startValue) / labelCount * label
                val labelText = labelValueFormatter(value)


                val yLabelOnPlot = label * (plotDepth / labelCount)
                // Because the text is right-aligned, this x is where the label ends, leaving a gap
                // of the axis thickness plus half the text size before the axis line.
                val xLabelStart =
                    drawableArea.right - axisLineThickness.toPx() -
                            labelTextSize.toPx() / 2.0f
                val yLabelStart = drawableArea.bottom - yLabelOnPlot

                textPaint.getTextBounds(labelText, 0, labelText.length, textBounds)
                // Lowering the baseline by half the measured text height centres the label
                // vertically on its position.
                val adjustedLabelY = yLabelStart + textBounds.height() / 2.0f

                canvas.nativeCanvas.drawText(
                    labelText,
                    xLabelStart,
                    adjustedLabelY,
                    textPaint
                )
            }
        }

    }
}
