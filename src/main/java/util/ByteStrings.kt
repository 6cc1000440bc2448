package util

/**
 * Text fields of the RTU structures: a fixed run of bytes, padded with zero bytes.
 */
object ByteStrings {
    /**
     * The UTF-8 text in bytes[offset, offset + length), up to the first zero byte. A range past
     * the end of bytes throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun readString(bytes: ByteArray, offset: Int, length: Int): String {
        if (offset < 0 || length < 0 || offset + length > bytes.size) {
            throw IndexOutOfBoundsException("offset $offset, length $length, size ${bytes.size}")
        }
        var end = offset
        while (end < offset + length && bytes[end] != 0.toByte()) {
            end++
        }
        return String(bytes, offset, end - offset, Charsets.UTF_8)
    }
}
