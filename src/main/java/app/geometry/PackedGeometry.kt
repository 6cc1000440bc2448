package app.geometry

/*
 * The packed form the geometry helpers here work on: an offset or a size is one Long holding two
 * Float bit patterns, x (or width) in the high 32 bits and y (or height) in the low 32 bits.
 */

private fun high(value: Long) = Float.fromBits((value shr 32).toInt())
private fun low(value: Long) = Float.fromBits((value and 0xFFFFFFFFL).toInt())

/** Reads the components of a packed offset. */
object Offset {
    /** Both components NaN: an offset that was never given. */
    val unspecified: Long = packOffset(Float.NaN, Float.NaN)

    fun fromPacked(value: Long): Long = value
    fun x(value: Long): Float = high(value)
    fun y(value: Long): Float = low(value)
}

/** Reads the components of a packed size. */
object Size {
    fun width(value: Long): Float = high(value)
    fun height(value: Long): Float = low(value)
}

/** Packs a width and a height the same way as [packOffset]. */
fun packSize(width: Float, height: Float): Long = packOffset(width, height)

/** The value with [digits] decimals, for toString. */
internal fun Float.format(digits: Int): String = "%.${digits}f".format(java.util.Locale.ROOT, this)
