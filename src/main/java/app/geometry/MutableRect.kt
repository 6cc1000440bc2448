package app.geometry

import kotlin.math.max
import kotlin.math.min

/**
 * A helper class to define a rectangle area with coordinates using float.
 * Unlike [Rect], its position can be updated using the [left],
 * [top], [right], [bottom] properties.
 */
class MutableRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float
) {
    /**
     * The offset of the left edge of this rectangle from the x axis.
     */
    var left: Float = left

    /**
     * The offset of the top edge of this rectangle from the y axis.
     */
    var top: Float = top

    /**
     * The offset of the right edge of this rectangle from the x axis.
     */
    var right: Float = right

    /**
     * The offset of the bottom edge of this rectangle from the y axis.
     */
    var bottom: Float = bottom

    /**
     * Updates the left, right, top, and bottom to be the intersections of their
     * current values and the corresponding given values.
     */
    fun intersect(newLeft: Float, newTop: Float, newRight: Float, newBottom: Float) {
        // Keeps the overlapping part. For example, (0,0,10,10) with (5,5,20,20) gives (5,5,10,10).
        // Disjoint inputs leave right < left or bottom < top, so check isEmpty.
        left = max(newLeft, left)
        top = max(newTop, top)
        right = min(newRight, right)
        bottom = min(newBottom, bottom)
    }

    /**
     * Whether this rectangle has no area: left is not less than right,
     * or top is not less than bottom.
     */
    fun isEmpty(): Boolean {
        // Zero width or height counts as empty. A NaN edge fails both comparisons and is reported
        // non-empty.
        return left >= right || top >= bottom
    }

    /**
     * Updates the frame to the new, given left, top, right, and bottom values.
     */
    fun set(left: Float, top: Float, right: Float, bottom: Float) {
        // Edges are stored as given and never reordered.
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    override fun toString(): String {
        return "MutableRect(${left.format(1)}, ${top.format(1)}, ${right.format(1)}, " +
                "${bottom.format(1)})"
    }
}
