package app.geometry

/**
 * Converts [MutableRect] to [Rect].
 */
fun MutableRect.toRect() = Rect(left, top, right, bottom)
