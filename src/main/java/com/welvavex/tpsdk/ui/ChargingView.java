/*
 * Draws a fixed filled shape built from two closed polygons, scaled into an inset area of the
 * view. The fill colour comes from a styled attribute with opaque white as default. The shape is
 * defined in a 90 by 35 coordinate space and PathShape scales it to the drawable's bounds.
 * onSizeChanged sets those bounds and onDraw draws the drawable into them.
 */
package com.welvavex.tpsdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;

import com.welvavex.tpsdk.TPSDKStyleables;

public class ChargingView extends View {
    private final ShapeDrawable shapeDrawable;

    public ChargingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int fillColor = 0xFFFFFFFF;
        // Without attributes, as with programmatic construction, the default colour is used.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, TPSDKStyleables.CHARGING_VIEW_ATTRS, 0, 0);
            try {
                fillColor = typedArray.getColor(TPSDKStyleables.CHARGING_FILL_COLOR, 0xFFFFFFFF);
            } finally {
                // Recycling in finally releases the typed array even if reading the colour throws.
                typedArray.recycle();
            }
        }

        // Create a shape to pass into the PathShape
        Path path = new Path();
        // With the even-odd rule, a region covered by both subpaths would be left unfilled.
        path.setFillType(Path.FillType.EVEN_ODD);
        // Upper part
        path.moveTo(40, 0);
        path.lineTo(90, 20);
        path.lineTo(40, 20);
        path.close();
        // Lower part
        path.moveTo(0, 15);
        path.lineTo(40, 15);
        path.lineTo(40, 20);
        path.lineTo(50, 20);
        path.lineTo(50, 35);
        path.close();

        // Create the shape with the given path and its dimensions
        PathShape shape = new PathShape(path, 90, 35);
        shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(fillColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shapeDrawable.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the shape to 10 to 95 percent of the width and 20 to 80 percent of the height;
        // for a 200 by 100 view the bounds are 20, 20, 190, 80.
        shapeDrawable.setBounds((int)(w * 0.1), (int)(h * 0.2), (int)(w * 0.95), (int)(h * 0.8));
    }
}
