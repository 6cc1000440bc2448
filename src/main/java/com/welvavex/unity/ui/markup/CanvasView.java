package com.welvavex.unity.ui.markup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent drawing layer over the photo in PhotoMarkupFragment: each touch stroke becomes a
 * path drawn with the paint settings in force when it began; undo removes the last stroke.
 */
public class CanvasView extends View {

  public enum Mode {
    DRAW
  }

  public enum Drawer {
    PEN
  }

  private final List<Path> paths = new ArrayList<>();
  private final List<Paint> paints = new ArrayList<>();

  private Mode mode = Mode.DRAW;
  private Drawer drawer = Drawer.PEN;
  private int baseColor = Color.WHITE;
  private Paint.Style paintStyle = Paint.Style.STROKE;
  private int paintStrokeColor = Color.BLACK;
  private float paintStrokeWidth = 3F;

  public CanvasView(Context context) {
    super(context);
  }

  public CanvasView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CanvasView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  public void setDrawer(Drawer drawer) {
    this.drawer = drawer;
  }

  public void setBaseColor(int color) {
    this.baseColor = color;
    invalidate();
  }

  public void setPaintStyle(Paint.Style style) {
    this.paintStyle = style;
  }

  public void setPaintStrokeColor(int color) {
    this.paintStrokeColor = color;
  }

  public void setPaintStrokeWidth(float width) {
    this.paintStrokeWidth = width;
  }

  /**
   * Removes the last stroke; returns false when there was none.
   */
  public boolean undo() {
    if (paths.isEmpty()) {
      return false;
    }
    paths.remove(paths.size() - 1);
    paints.remove(paints.size() - 1);
    invalidate();
    return true;
  }

  /**
   * The drawing (base colour and strokes) rendered at width x height, scaled from the view's size.
   */
  public Bitmap getScaledBitmap(int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    if (getWidth() > 0 && getHeight() > 0) {
      canvas.scale((float) width / getWidth(), (float) height / getHeight());
    }
    drawContent(canvas);
    return bitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawContent(canvas);
  }

  private void drawContent(Canvas canvas) {
    canvas.drawColor(baseColor);
    for (int i = 0; i < paths.size(); i++) {
      canvas.drawPath(paths.get(i), paints.get(i));
    }
  }

  private Paint createPaint() {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(paintStyle);
    paint.setColor(paintStrokeColor);
    paint.setStrokeWidth(paintStrokeWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    return paint;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mode != Mode.DRAW || drawer != Drawer.PEN) {
      return false;
    }
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        Path path = new Path();
        path.moveTo(x, y);
        paths.add(path);
        paints.add(createPaint());
        break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
        if (!paths.isEmpty()) {
          paths.get(paths.size() - 1).lineTo(x, y);
        }
        break;
      default:
        return false;
    }
    invalidate();
    return true;
  }
}
