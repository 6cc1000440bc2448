package com.welvavex.unity.ui.markup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvavex.unity.R;

/**
 * Round button filled with a colour: the palette entries and the markup screen's current pen
 * colour. It starts with colour_palette_default.
 */
public class ColourPaletteButton extends View {

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public ColourPaletteButton(Context context) {
    this(context, null);
  }

  public ColourPaletteButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColourPaletteButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(ContextCompat.getColor(context, R.color.colour_palette_default));
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeWidth(2F);
    outlinePaint.setColor(Color.DKGRAY);
  }

  public void setFillColor(int colour) {
    fillPaint.setColor(colour);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float radius = Math.min(getWidth(), getHeight()) / 2F - outlinePaint.getStrokeWidth();
    canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius, fillPaint);
    canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius, outlinePaint);
  }
}
