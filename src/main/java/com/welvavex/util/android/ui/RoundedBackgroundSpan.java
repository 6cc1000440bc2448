/*
 * Replaces a span of text with the same characters drawn in fake bold on a filled rounded
 * rectangle. getSize reserves the width and draw paints the background and text. Both switch the
 * shared Paint to fake bold and then put its old settings back.
 */
package com.welvavex.util.android.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws the spanned text in bold on a rounded, coloured background. */
public class RoundedBackgroundSpan extends ReplacementSpan
{
    private final int backgroundColour;
    private final int textColour;
    /**
     * Horizontal inset in pixels between the background edge and the text on each side.
     */
    private final int padding = 10;

    public RoundedBackgroundSpan(int backgroundColour, int textColour)
    {
        super();
        this.backgroundColour = backgroundColour;
        this.textColour = textColour;
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        // The Paint is shared with the surrounding text, so its bold flag and colour are saved
        // here and restored at the end.
        boolean boldFake = paint.isFakeBoldText();
        paint.setFakeBoldText(true);
        // Moves the baseline up by half the space left under the glyph height; with top 0,
        // baseline 30 and a font top of -20, textY = 30 - (30 - 0 - 20) / 2 = 25.
        float textY = y - ((y - top - (-paint.getFontMetrics().top)) / 2);
        float textWidth = paint.measureText(text, start, end);
        RectF rectF = new RectF(x, top, x + textWidth + 2 * padding, bottom);
        int color = paint.getColor();

        paint.setColor(backgroundColour);
        canvas.drawRoundRect(rectF, 10, 10, paint);

        paint.setColor(textColour);
        canvas.drawText(text, start, end, x + padding, textY, paint);
        paint.setColor(color);
        paint.setFakeBoldText(boldFake);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        boolean boldFake = paint.isFakeBoldText();
        paint.setFakeBoldText(true);
        float textWidth = paint.measureText(text, start, end);
        textWidth += padding; // padding for left of text
        textWidth += padding; // padding for right of text
        paint.setFakeBoldText(boldFake);
        // One more padding than the background uses, leaving a gap after it; a 50 px text gets 80
        // px of width but a 70 px rectangle.
        return (int) textWidth + padding;
    }
}
