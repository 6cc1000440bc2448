package tabicons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Downloading
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.FilterAlt
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.common.CommonColors

/** Receiver of the tab and drawer icons, each an extension property in its own file. */
object LayerIcons

/**
 * Builds an icon from SVG path data. The data may hold several paths separated by a comma after
 * a close command ("…Z,M…"); each becomes its own path with the same fill.
 */
fun vectorIcon(
    width: Dp,
    height: Dp,
    viewportWidth: Float,
    viewportHeight: Float,
    pathData: String,
    fill: Brush,
    name: String = "",
): ImageVector {
    val builder = ImageVector.Builder(name, width, height, viewportWidth, viewportHeight)
    pathData.split(Regex("(?<=[Zz]),(?=[Mm])")).forEach {
        builder.addPath(pathData = addPathNodes(it), fill = fill)
    }
    return builder.build()
}

private var cachedDefaultIcon: ImageVector? = null

/** Placeholder icon for items without their own: one solid circle. */
val LayerIcons.DefaultIcon: ImageVector get() {
    cachedDefaultIcon?.let { return it }
    val newValue = vectorIcon(
        24.dp, 24.dp, 24f, 24f,
        "M12,4A8,8 0,1 1,12 20A8,8 0,1 1,12 4Z",
        SolidColor(CommonColors.swatch4),
        name = "defaultIcon"
    )
    cachedDefaultIcon = newValue
    return newValue
}

/** Sort-and-filter bar: the filter button, plain and with a filter applied. */
val LayerIcons.FilterIcon: ImageVector get() = Icons.Outlined.FilterAlt
val LayerIcons.FilterAppliedIcon: ImageVector get() = Icons.Filled.FilterAlt

/** Download state of a saved query in the sort-and-filter bar and its menu. */
val LayerIcons.DownloadIcon: ImageVector get() = Icons.Filled.Download
val LayerIcons.DownloadingIcon: ImageVector get() = Icons.Filled.Downloading
val LayerIcons.DownloadedIcon: ImageVector get() = Icons.Filled.DownloadDone

/** Map layer list: the layer's visibility toggle, shown and hidden. */
val LayerIcons.VisibleIcon: ImageVector get() = Icons.Filled.Visibility
val LayerIcons.HiddenIcon: ImageVector get() = Icons.Filled.VisibilityOff

/** Navigation drawer: the module list and sign-out entries. */
val LayerIcons.Apps: ImageVector get() = Icons.Filled.Apps
val LayerIcons.Logout: ImageVector get() = Icons.AutoMirrored.Filled.Logout
