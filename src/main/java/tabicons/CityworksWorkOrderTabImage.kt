/*
 * Builds and caches a single-path icon for LayerIcons through vectorIcon, using
 * CommonColors.swatch4 as its solid fill. The icon is built on the first read and kept for every
 * later one.
 */
package tabicons

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.CommonColors

/**
 * This is the file-private cache, and null means the icon has not been built yet.
 */
private var cachedImage: ImageVector? = null

val LayerIcons.cityworksWorkOrderTabImage: ImageVector get() {
    // The local copy lets the null check narrow the type to ImageVector.
    val previousValue = cachedImage
    if (previousValue != null)
        return previousValue

    val newValue = vectorIcon(
            24.dp, 25.dp, 24f, 25f,
            "M22.61,19.0259L13.53,9.9459C14.46,7.6059 13.98,4.8459 12.09,2.9459C9.79,0.6459 6.21,0.4359 3.66,2.2959L7.5,6.1459L6.08,7.5559L2.25,3.7259C0.39,6.2659 0.6,9.8559 2.9,12.1459C4.76,14.0059 7.47,14.4959 9.79,13.6259L18.9,22.7359C19.29,23.1259 19.92,23.1259 20.31,22.7359L22.61,20.4359C23.01,20.0559 23.01,19.4259 22.61,19.0259ZM19.61,20.6259L10.15,11.1659C9.54,11.6159 8.86,11.8859 8.15,11.9859C6.79,12.1859 5.36,11.7759 4.32,10.7359C3.37,9.7959 2.93,8.5359 3,7.2959L6.09,10.3859L10.33,6.1459L7.24,3.0559C8.48,2.9859 9.73,3.4259 10.68,4.3659C11.76,5.4459 12.17,6.9359 11.92,8.3259C11.8,9.0359 11.5,9.6959 11.04,10.2859L20.49,19.7359L19.61,20.6259Z",
            SolidColor(CommonColors.swatch4),
            name = "cityworksWorkOrderTabImage"
    )

    // Once this assignment runs, later reads return early and never call vectorIcon again.
    cachedImage = newValue

    return newValue
}
