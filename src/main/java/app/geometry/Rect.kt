package app.geometry

import kotlin.math.max
import kotlin.math.min

/**
 * A rectangle area with left, top, right, bottom float coordinates.
 */
data class Rect (
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    /**
     * The distance between the left and right edges of this rectangle.
     */
    val width: Float get() = right - left

    /**
     * The distance between the top and bottom edges of this rectangle.
     */
    val height: Float get() = bottom - top

    /**
     * The width and height of this rectangle as a size.
     */
    val size: Long get() = packSize(width, height)

    /**
     * The offset of the top-left corner of rect
     */
    val topLeft: Long get() = packOffset(left, top)

    /**
     * the offset of the bottom-right corner of this rectangle.
     */
    val bottomRight: Long get() = packOffset(right, bottom)


    /*
     * Define center offset of this rectangle (read only)
     */
    val center get() = packOffset(left + (width / 2.0f), top + (height / 2.0f))

    /**
     * Whether the point specified by the given offset (which is assumed to be
     * relative to the origin) lies between the left and right and the top and
     * bottom edges of this rectangle.
     */
    operator fun contains(offset: Long): Boolean {
        // Half-open test: left and top edges are inside, right and bottom are not. So (10,5) is
        // outside (0,0,10,10).
        return Offset.x(offset) >= left && Offset.x(offset) < right && Offset.y(offset) >= top && Offset.y(offset) < bottom
    }

    /**
     * Returns a new rectangle that is the intersection of this rectangle
     * and [other].
     */
    fun intersect(other: Rect): Rect {
        // Disjoint rectangles give negative size. For example, (0,0,10,10) with (20,20,30,30)
        // gives (20,20,10,10), width -10. Check overlaps first if that matters.
        return Rect(
            left = max(left, other.left),
            top = max(top, other.top),
            right = min(right, other.right),
            bottom = min(bottom, other.bottom)
        )
    }

    /**
     * Whether [other] has a nonzero area of overlap with this rectangle.
     */
    fun overlaps(other: Rect): Boolean {
        // Rectangles that only touch do not overlap. (0,0,10,10) and (10,0,20,10) share x=10 and
        // return false.
        return !((right <= other.left) or (other.right <= left) or
                (bottom <= other.top) or (other.bottom <= top))
    }

    /**
     * Returns a new rectangle translated by the given x and y amounts.
     */
    fun translate(translateX: Float, translateY: Float): Rect {
        // Both edges on each axis shift by the same amount, so width and height stay unchanged.
        return Rect(left + translateX, top + translateY, right + translateX, bottom + translateY)
    }

    /**
     * Returns a new rectangle translated by the given offset.
     *
     * To translate a rectangle by separate x and y components rather than by an
     * [Offset] object, see [translate].
     */
    fun translateOffset(offset: Long): Rect {
        return Rect(
            left + Offset.x(offset),
            top + Offset.y(offset),
            right + Offset.x(offset),
            bottom + Offset.y(offset)
        )
    }

    override fun toString() = "Rect.fromLTRB(${left.format(1)}, ${top.format(1)}, ${right.format(1)}, " +
            "${bottom.format(1)})"


    /**
     * Has zero width and height, so it overlaps nothing and contains no point.
     */
    companion object {
        /**
         * A rectangle with left, top, right, and bottom edges all at zero.
         */
        val zero = Rect(0.0f, 0.0f, 0.0f, 0.0f)
    }
}
