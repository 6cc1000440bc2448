package app.geometry

/**
 * Converts [MutableRect] to [Rect2].
 */
fun MutableRect.toRect() = Rect2(left, top, right, bottom)
