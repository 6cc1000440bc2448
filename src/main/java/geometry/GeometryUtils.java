package geometry;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Rect;

/**
 * Maps the coordinates of a detected barcode (its box and corner points) through a matrix, in place.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /** Replaces the rectangle by the bounds of its image under the matrix, rounded to whole pixels. */
    public static void transformRect(Rect rect, Matrix matrix) {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        mapped.round(rect);
    }

    /** Replaces each point by its image under the matrix, rounded to whole pixels. */
    public static void transformPoints(Point[] points, Matrix matrix) {
        float[] xy = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            xy[2 * i] = points[i].x;
            xy[2 * i + 1] = points[i].y;
        }
        matrix.mapPoints(xy);
        for (int i = 0; i < points.length; i++) {
            points[i].set(Math.round(xy[2 * i]), Math.round(xy[2 * i + 1]));
        }
    }
}
