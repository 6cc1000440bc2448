/*
 * Wraps an ML Kit barcode. Its bounding box and corner points are mapped through an optional
 * matrix once, at construction, and then kept. Format, display value and value type are read from
 * the barcode on each call.
 */
package app.barcode;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import geometry.GeometryUtils;

import com.google.android.gms.common.internal.Preconditions;

public class BarcodeResult {

    private final Barcode barcode;

    private final Rect boundingBox;
    private final Point[] cornerPoints;

    public BarcodeResult(Barcode barcode, Matrix transformMatrix) {
        // checkNotNull throws on a null barcode, so every getter below can read it without a null
        // check.
        this.barcode = Preconditions.checkNotNull(barcode);
        Rect rect = barcode.getBoundingBox();
        // If the box or the matrix is null, the box is stored as reported, which may be null.
        // Corner points follow the same rule.
        if (rect != null && transformMatrix != null) {
            GeometryUtils.transformRect(rect, transformMatrix);
        }
        this.boundingBox = rect;
        Point[] points = barcode.getCornerPoints();
        if (points != null && transformMatrix != null) {
            GeometryUtils.transformPoints(points, transformMatrix);
        }
        this.cornerPoints = points;
    }

    // Unset (0) or out-of-range formats are reported as -1
    public int getFormat() {
        int format = barcode.getFormat();
        // For example, 8192 becomes -1, while 4096 is returned unchanged.
        if (format == 0 || format > 4096)
            format = -1;
        return format;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public String getDisplayValue() {
        return barcode.getDisplayValue();
    }

    public int getValueType() {
        return barcode.getValueType();
    }

}
