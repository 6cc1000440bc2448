package app.geometry

import androidx.compose.ui.util.lerp

/**
 * Creates an offset from its [x] and [y] components.
 */
fun packOffset(x: Float, y: Float): Long =
    Offset.fromPacked((x.toBits().toLong().shl(32)) or (y.toBits().toLong() and (-0x1L ushr 32)))

/**
 * Returns whether the offset is a finite offset.
 *
 * Non-finite offset mean at least one of the components is infinite or NaN.
 */
fun isFinite(value: Long) =
    Offset.x(value).isFinite() && Offset.y(value).isFinite()

/**
 * `true` if this is not [Offset.unspecified].
 */
fun isSpecified(value: Long) = (value != Offset.unspecified)

/**
 * Linearly interpolate between two offsets, component by component,
 * at the given [fraction].
 */
fun lerp(start: Long, stop: Long, fraction: Float) = packOffset(
    lerp(Offset.x(start), Offset.x(stop), fraction),
    lerp(Offset.y(start), Offset.y(stop), fraction)
)
