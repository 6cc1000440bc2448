package app.geometry

/**
 * Construct a rectangle bounding the given offsets.
 *
 * The first argument is assumed to be the top-left coordinate and the
 * second argument to be the bottom-right (the constructor does not
 * reorder the arguments if these assumptions are not true).
 */
fun fromPoints(topLeft: Long, bottomRight: Long) = Rect(
    Offset.x(topLeft), Offset.y(topLeft),
    Offset.x(bottomRight), Offset.y(bottomRight)
)

/**
 * Constructs a rectangle from the offset of its top-left corner, and its size.
 */
fun fromOffsetAndSize(offset: Long, size: Long) = Rect(
    Offset.x(offset), Offset.y(offset),
    Offset.x(offset) + Size.width(size), Offset.y(offset) + Size.height(size)
)
