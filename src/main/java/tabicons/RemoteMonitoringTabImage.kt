/*
 * Supplies a module-internal LayerIcons property that builds its icon once with vectorIcon and the
 * CommonColors.swatch4 fill, then returns the cached instance on each later read.
 */
package tabicons

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.CommonColors

/**
 * Each icon file declares its own private slot, so this name does not clash with the others.
 */
private var cachedImage: ImageVector? = null

/**
 * Because the property is internal, it can be read only from inside this module.
 */
internal val LayerIcons.remoteMonitoringTabImage: ImageVector get() {
    val previousValue = cachedImage
    if (previousValue != null)
        return previousValue

    val newValue = vectorIcon(
        24.dp, 25.dp, 24f, 25f,
        "M12,2.6318C8.13,2.6318 5,5.7618 5,9.6318C5,14.8818 12,22.6318 12,22.6318C12,22.6318 19,14.8818 19,9.6318C19,5.7618 15.87,2.6318 12,2.6318ZM7,9.6318C7,6.8718 9.24,4.6318 12,4.6318C14.76,4.6318 17,6.8718 17,9.6318C17,12.5118 14.12,16.8218 12,19.5118C9.92,16.8418 7,12.4818 7,9.6318Z,M12,12.1318C13.3807,12.1318 14.5,11.0125 14.5,9.6318C14.5,8.2511 13.3807,7.1318 12,7.1318C10.6193,7.1318 9.5,8.2511 9.5,9.6318C9.5,11.0125 10.6193,12.1318 12,12.1318Z",
        SolidColor(CommonColors.swatch4),
        name = "remoteMonitoringTabImage"
    )

    cachedImage = newValue

    return newValue
}
