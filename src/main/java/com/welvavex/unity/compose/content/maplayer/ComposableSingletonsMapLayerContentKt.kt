package com.welvavex.unity.compose.content.maplayer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.welvavex.unity.compose.common.CommonColors
import com.welvavex.unity.compose.common.TextStyles
import tabicons.HiddenIcon
import tabicons.LayerIcons
import tabicons.VisibleIcon
import java.util.Locale

// Cached composable lambdas for the layer visibility toggles and the dialog buttons.
internal object ComposableSingletonsMapLayerContentKt {

    /**
     * Layer visibility toggle icon: isVisible picks the visible or hidden glyph, always tinted
     * swatch4.
     */
    internal var visibilityIconLambda: @Composable (Boolean) -> Unit = { isVisible ->
        Icon(
            imageVector = if (isVisible) LayerIcons.VisibleIcon else LayerIcons.HiddenIcon,
            contentDescription = "",
            tint = CommonColors.swatch4
        )
    }

    /**
     * Same body as visibilityIconLambda, kept as its own instance.
     */
    internal var visibilityIconLambdaCopy: @Composable (Boolean) -> Unit = { isVisible ->
        Icon(
            imageVector = if (isVisible) LayerIcons.VisibleIcon else LayerIcons.HiddenIcon,
            contentDescription = "",
            tint = CommonColors.swatch4
        )
    }

    /**
     * Cancel button label for the dialog. Uppercasing with Locale.ROOT keeps the label the same on
     * every device locale.
     */
    internal var cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel".uppercase(Locale.ROOT),
            style = TextStyles.createTextStyle(FontWeight.Medium, MaterialTheme.colors.primary)
        )
    }

    /**
     * Save button label, with the same casing and style as cancelButtonLambda.
     */
    internal var saveButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Save".uppercase(Locale.ROOT),
            style = TextStyles.createTextStyle(FontWeight.Medium, MaterialTheme.colors.primary)
        )
    }
}
