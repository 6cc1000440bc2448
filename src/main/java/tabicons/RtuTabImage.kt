/*
 * Draws an icon directly with ImageVector.Builder instead of vectorIcon, using six paths painted
 * in one hard-coded opaque colour rather than CommonColors. Four paths are stroked outlines with a
 * transparent fill, and two are solid shapes. The paths are painted in the order they are added,
 * so later ones lie on top. Like the other icons, the result is built on the first read and cached
 * in a file-private slot.
 */
package tabicons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * This slot starts as null and holds the built icon after the first read.
 */
private var cachedImage: ImageVector? = null

val LayerIcons.rtuTabImage: ImageVector get() {
    val previousValue = cachedImage
    if (previousValue != null)
        return previousValue

    // The size is 25 by 25 dp over a 25 by 25 viewport, so one path unit maps to one dp.
    val newValue = Builder("rtuTabImage", 25.0.dp, 25.0.dp, 25f, 25f).apply {
        // The fill colour 0x00000000 has zero alpha, so only the 2-unit stroke of this outline
        // shows. That stroke is centred on the path, so it reaches 1 unit past each edge.
        path(
            fill = SolidColor(Color(0x00000000)),
            stroke = SolidColor(Color(0xFF252A2E)),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero
        ) {
            // Each curveTo has its control points lying on the line between its ends, so every
            // segment draws straight. The result is a box from about x 6.01 to 19.95 and y 4.02 to
            // 17.95, with its four corners cut diagonally.
            moveTo(18.1978f, 4.0188f)
            curveTo(14.7665f, 4.0188f, 11.3353f, 4.0188f, 7.904f, 4.0188f)
            curveTo(7.2738f, 4.649f, 6.6436f, 5.2793f, 6.0134f, 5.8395f)
            curveTo(6.0134f, 9.2707f, 6.0134f, 12.7019f, 6.0134f, 16.1331f)
            curveTo(6.6436f, 16.7634f, 7.2738f, 17.3936f, 7.834f, 17.9538f)
            curveTo(11.2653f, 17.9538f, 14.6965f, 17.9538f, 18.1277f, 17.9538f)
            curveTo(18.758f, 17.3236f, 19.3882f, 16.6933f, 19.9484f, 16.1331f)
            curveTo(19.9484f, 12.7019f, 19.9484f, 9.2707f, 19.9484f, 5.8395f)
            curveTo(19.3882f, 5.2793f, 18.828f, 4.649f, 18.1978f, 4.0188f)
            close()
        }
        path(
            fill = SolidColor(Color(0x00000000)),
            stroke = SolidColor(Color(0xFF252A2E)),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero
        ) {
            // This is a stroked rectangle on the left side, x 3.419 to 6.0134, that shares its
            // right edge with the box's left side at x 6.0134.
            moveTo(6.0134f, 6.9597f)
            horizontalLineTo(3.419f)
            verticalLineTo(15.0126f)
            horizontalLineTo(6.0134f)
            verticalLineTo(6.9597f)
            close()
        }
        path(
            fill = SolidColor(Color(0x00000000)),
            stroke = SolidColor(Color(0xFF252A2E)),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero
        ) {
            // This outlined bar sits below the box, spanning x 8.99 to 17.05 and y 18.06 to 20.59.
            moveTo(17.0454f, 20.5867f)
            verticalLineTo(18.0576f)
            horizontalLineTo(8.9925f)
            verticalLineTo(20.5867f)
            horizontalLineTo(17.0454f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF252A2E)),
            stroke = SolidColor(Color(0xFF252A2E)),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero
        ) {
            // This small rectangle is both filled and stroked, so it shows as solid. Its stroke
            // widens it by 1 unit on every side, covering the left end of the bar above.
            moveTo(10.8451f, 18.0239f)
            horizontalLineTo(8.9544f)
            verticalLineTo(21.245f)
            horizontalLineTo(10.8451f)
            verticalLineTo(18.0239f)
            close()
        }
        path(
            fill = SolidColor(Color(0x00000000)),
            stroke = SolidColor(Color(0xFF252A2E)),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero
        ) {
            // This second chamfered box is built the same way, nested inside the first at roughly
            // x 8.39 to 17.57 and y 6.40 to 15.57.
            moveTo(16.4471f, 6.3997f)
            curveTo(14.2063f, 6.3997f, 11.8955f, 6.3997f, 9.6546f, 6.3997f)
            curveTo(9.2345f, 6.8198f, 8.8144f, 7.24f, 8.3942f, 7.5901f)
            curveTo(8.3942f, 9.8309f, 8.3942f, 12.1417f, 8.3942f, 14.3825f)
            curveTo(8.8144f, 14.8027f, 9.2345f, 15.2228f, 9.5846f, 15.5729f)
            curveTo(11.8254f, 15.5729f, 14.1363f, 15.5729f, 16.3771f, 15.5729f)
            curveTo(16.7972f, 15.1528f, 17.2174f, 14.7326f, 17.5675f, 14.3825f)
            curveTo(17.5675f, 12.1417f, 17.5675f, 9.8309f, 17.5675f, 7.5901f)
            curveTo(17.2174f, 7.24f, 16.7972f, 6.8198f, 16.4471f, 6.3997f)
            close()
        }
        // No stroke is passed here, so this bar on the right, x 20.02 to 21.42, is painted by its
        // fill alone.
        path(
            fill = SolidColor(Color(0xFF252A2E)),
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(21.419f, 6.9597f)
            horizontalLineTo(20.0185f)
            verticalLineTo(15.0126f)
            horizontalLineTo(21.419f)
            verticalLineTo(6.9597f)
            close()
        }
    }.build()

    cachedImage = newValue

    return newValue
}
