/*
 * Builds a 32 dp icon with ImageVector.Builder by parsing path strings through addPathNodes. A
 * group collects three paths: a square with a circular hole, and two shapes filled with
 * CommonColors.swatch4. A separate gear path is added after the group, so it is painted over the
 * group. The icon is built on the first read and cached in a file-private slot.
 */
package tabicons

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.CommonColors

/**
 * This is the file-private cache, which stays null until the first read builds the icon.
 */
private var cachedImage: ImageVector? = null

val LayerIcons.workOrderTabImage: ImageVector get() {
    val previousValue = cachedImage
    if (previousValue != null)
        return previousValue

    // The viewport is 32 by 32 units, matching the 32 by 32 dp size, so the coordinates map one to
    // one onto dp.
    val newValue = Builder("_workOrderTabImage", 32.dp, 32.dp, 32f, 32f).apply {
        // The group is created without any transform arguments, so it only gathers the three paths
        // below.
        group {
            // The outer square runs from -0.77 to 27.56. The subpath drawn inside it is a circle
            // centred at (20.2578, 21.6092) with radius 27.5565 - 20.2578 = 7.2987. Under EvenOdd,
            // a point inside both shapes counts as outside, so the circle becomes a hole.
            addPath(
                pathData = addPathNodes(
                    """M27.5565,0.58H-0.7715V28.9079H27.5565V21.6342C27.5565,21.6259 27.5565,21.6175 27.5565,21.6092C27.5565,21.6008 27.5565,21.5925 27.5565,21.5842V0.58ZM27.5565,21.5842C27.543,17.5647 24.2804,14.3105 20.2578,14.3105C16.2268,14.3105 12.9591,17.5782 12.9591,21.6092C12.9591,25.6402 16.2268,28.9079 20.2578,28.9079C24.2804,28.9079 27.543,25.6537 27.5565,21.6342V21.5842Z"""
                ),
                pathFillType = PathFillType.EvenOdd
            )
            // This shape spans x 1.33 to 22.67 and y 20 to 28. Its second subpath traces an inner
            // outline that sits inside the outer one.
            addPath(
                pathData = addPathNodes(
                    """M12,20C8.44,20 1.3334,21.7867 1.3334,25.3333V28H22.6667V25.3333C22.6667,21.7867 15.56,20 12,20ZM4,25.3333C4.2934,24.3733 8.4134,22.6667 12,22.6667C15.6,22.6667 19.7334,24.3867 20,25.3333H4Z"""
                ),
                fill = SolidColor(CommonColors.swatch4)
            )
            // This shape is centred at x 12 and spans y 5.33 to 17.33, above the shape at y 20 to
            // 28. Its last subpath closes along the line y 12.
            addPath(
                pathData = addPathNodes(
                    """M6.3201,12H6.6667C6.6667,14.9466 9.0534,17.3333 12.0001,17.3333C14.9467,17.3333 17.3334,14.9466 17.3334,12H17.6801C18.0401,12 18.3334,11.7066 18.3334,11.3466V11.32C18.3334,10.96 18.0401,10.6666 17.6801,10.6666H17.3334C17.3334,8.6933 16.2534,7 14.6667,6.0666V7.3333C14.6667,7.7066 14.3734,8 14.0001,8C13.6267,8 13.3334,7.7066 13.3334,7.3333V5.52C12.9067,5.4133 12.4667,5.3333 12.0001,5.3333C11.5334,5.3333 11.0934,5.4133 10.6667,5.52V7.3333C10.6667,7.7066 10.3734,8 10.0001,8C9.6267,8 9.3334,7.7066 9.3334,7.3333V6.0666C7.7467,7 6.6667,8.6933 6.6667,10.6666H6.3201C5.9601,10.6666 5.6667,10.96 5.6667,11.32V11.36C5.6667,11.7066 5.9601,12 6.3201,12ZM14.6667,12C14.6667,13.4666 13.4667,14.6666 12.0001,14.6666C10.5334,14.6666 9.3334,13.4666 9.3334,12H14.6667Z"""
                ),
                fill = SolidColor(CommonColors.swatch4)
            )
        }
        // Coming after the group, this gear is drawn last and on top. It is centred at (22.67,
        // 21.33) with a hole of radius 2.67, which places it inside the circular hole of the first
        // path.
        path {
            // The gear is added to the image builder directly; this outer path itself stays empty
            addPath(
                pathData = addPathNodes(
                    """M27.6667,21.3334C27.6667,21.04 27.6267,20.7734 27.5867,20.4934L29.1067,19.1467L27.7734,16.84L25.84,17.4934C25.4133,17.1334 24.9333,16.8534 24.4,16.6534L24,14.6667H21.3334L20.9334,16.6534C20.4,16.8534 19.92,17.1334 19.4934,17.4934L17.56,16.84L16.2267,19.1467L17.7467,20.4934C17.7067,20.7734 17.6667,21.04 17.6667,21.3334C17.6667,21.6267 17.7067,21.8934 17.7467,22.1734L16.2267,23.52L17.56,25.8267L19.4934,25.1734C19.92,25.5334 20.4,25.8134 20.9334,26.0134L21.3334,28H24L24.4,26.0134C24.9333,25.8134 25.4133,25.5334 25.84,25.1734L27.7734,25.8267L29.1067,23.52L27.5867,22.1734C27.6267,21.8934 27.6667,21.6267 27.6667,21.3334ZM22.6667,24C21.2,24 20,22.8 20,21.3334C20,19.8667 21.2,18.6667 22.6667,18.6667C24.1334,18.6667 25.3334,19.8667 25.3334,21.3334C25.3334,22.8 24.1334,24 22.6667,24Z"""
                ),
                fill = SolidColor(CommonColors.swatch4)
            )
        }
    }.build()

    // This assignment is reached only if building the icon completes without throwing, so the
    // cache never holds a partly built image.
    cachedImage = newValue

    return newValue
}
