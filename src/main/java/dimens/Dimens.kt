package dimens

import androidx.compose.ui.unit.dp

/**
 * Paddings of the live readings screen: its header (title and mode button) and its table cells.
 */
object Dimens {
    val headerHorizontalPadding = 16.dp
    val headerVerticalPadding = 8.dp
    val tableCellHorizontalPadding = 8.dp
    val tableCellVerticalPadding = 4.dp
}
