package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import com.welvavex.unity.ui.rtu.theme.TelogColors
import androidx.compose.foundation.lazy.LazyListState

internal class DrawScrollbar(
    private val state: LazyListState,
    private val width: Dp,
    private val alpha: State<Float>
) : (ContentDrawScope) -> Unit {
    fun drawScrollbar(drawScope: ContentDrawScope) {
        // Content is drawn first so the thumb paints over the list.
        drawScope.drawContent()

        val firstVisibleElementIndex = state.layoutInfo.visibleItemsInfo.firstOrNull()?.index

        // Keeps drawing during the fade-out after scrolling stops, while alpha stays above zero.
        val needDrawScrollbar = state.isScrollInProgress || alpha.value > 0

        // A null index means nothing is visible, which also rules out a zero item count below.
        if (needDrawScrollbar && firstVisibleElementIndex != null) {
            // Thumb offset and height are proportional to the visible items among all items
            val elementHeight = drawScope.size.height / state.layoutInfo.totalItemsCount
            // Example: 1000px tall, 20 items gives 50px each; first index 4 with 5 visible gives
            // offset 200, height 250.
            val scrollbarOffsetY = firstVisibleElementIndex * elementHeight
            val scrollbarHeight = state.layoutInfo.visibleItemsInfo.size * elementHeight

            val widthPx = with(drawScope){ width.toPx() }
            drawScope.drawRect(
                color = TelogColors.orangeTranslucent,
                topLeft = Offset(drawScope.size.width - widthPx, scrollbarOffsetY),
                size = Size(widthPx, scrollbarHeight),
                alpha = alpha.value
            )
        }
    }

    override fun invoke(drawScope: ContentDrawScope) {
        drawScrollbar(drawScope)
    }
}
