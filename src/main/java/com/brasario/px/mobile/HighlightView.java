/*
 * Draws rectangle outlines over the screen, each in its own stroke style or in a shared default
 * style. addHighlight and clear change a list guarded by its own lock and call invalidate. onDraw
 * reads the list under the same lock, moves each rectangle from screen coordinates into the view
 * by subtracting the view's visible top, and strokes it with one reused Paint whose width is
 * scaled by display density.
 */
package com.brasario.px.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class HighlightView extends View {

  private final List<Highlight> highlights = new ArrayList<>();

  private Paint paint = null;
  /**
   * A negative value marks the density as not yet read; getDensity loads it once from the display
   * metrics.
   */
  private float density = -1f;

  private Style style = new Style("#2F72EE", 2, /*dashed*/true);
  /**
   * Dash pattern of 30 on and 10 off, in pixels, shared by every dashed outline.
   */
  private DashPathEffect dashEffect = new DashPathEffect(new float[]{30, 10, 30, 10}, 0);

  private final Rect visibleRect = new Rect();
  private final Rect clipRect = new Rect();


  public HighlightView(Context context) {
    super(context);
  }

  private float getDensity() {
    if (0f > density) {
      density = getResources().getDisplayMetrics().density;
    }
    return density;
  }

  /**
   * Remove all highlights and erase from view.
   */
  void clear() {
    synchronized (highlights) {
      highlights.clear();
    }
    invalidate();
  }

  void addHighlight(Rect location, String customColor, int customWidth, boolean customDash) {
    Rect outline = new Rect(location); // copy to prevent mutation.
    synchronized (highlights) {
      if (TextUtils.isEmpty(customColor)) {
        // A null style means the default style is applied at draw time, so a later setStyle also
        // changes how this highlight looks.
        highlights.add(new Highlight(outline, /*style*/null));
      } else {
        highlights.add(new Highlight(outline, new Style(customColor, customWidth, customDash)));
      }
    }
    invalidate();
  }

  /**
   * Only highlights added without a custom color use this style; no redraw is requested here, so
   * it shows on the next invalidate.
   */
  void setStyle(String color, int width, boolean dashed) {
    this.style = new Style(color, width, dashed);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    getGlobalVisibleRect(visibleRect);
    // Paint and density are set up on the first draw; stroke widths below are multiplied by
    // density, so width 2 at density 3 draws a 6-pixel line.
    if (null == paint) {
      paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      getDensity();
    }

    synchronized (highlights) {
      for (Highlight h : highlights) {
        if (null == h.style) {
          if (null != style) {
            paint.setColor(style.color);
            paint.setStrokeWidth(style.width * density);
            if (!style.dashed) {
              paint.setPathEffect(null);
            } else {
              paint.setPathEffect(dashEffect);
            }
          }
        } else {
          paint.setColor(h.style.color);
          paint.setStrokeWidth(h.style.width * density);
          if (!h.style.dashed) {
            paint.setPathEffect(null);
          } else {
            paint.setPathEffect(dashEffect);
          }
        }
        if (h.bounds.left >= 0 || h.bounds.top >= 0 || h.bounds.width() >= 0 || h.bounds.height() >= 0) {
          // Example: a highlight whose screen top is 500, in a view whose visible area starts at
          // screen y 80, is drawn at view y 420.
          clipRect.set(h.bounds);
          clipRect.offset(0, -visibleRect.top); // convert from screen to view coordinates.
          canvas.drawRect(clipRect, paint);
        }
      }
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Refreshes the cached screen position after each layout; onDraw reads it again before drawing
    // as well.
    getGlobalVisibleRect(visibleRect);
  }

  static class Highlight {
    final Rect bounds;
    final Style style;

    Highlight(Rect bounds, Style style) {
      this.bounds = bounds;
      this.style = style;
    }
  }

  final static class Style {
    final int color;
    final int width;
    final boolean dashed;

    Style(String color, int width, boolean dashed) {
      // Color.parseColor throws IllegalArgumentException for an unparseable string, so
      // addHighlight and setStyle fail on a bad color.
      this.color = Color.parseColor(color);
      this.width = width;
      this.dashed = dashed;
    }
  }
}
