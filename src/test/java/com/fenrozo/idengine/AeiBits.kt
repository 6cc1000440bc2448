package com.fenrozo.idengine

import java.math.BigInteger

/** Builds 128-bit AEI tag data field by field, with the two 2-bit checksums (set bits modulo 4). */
class AeiBits {
    val bits = CharArray(128) { '0' }

    fun put(start: Int, len: Int, value: Long): AeiBits {
        for (i in 0 until len) bits[start + i] = if ((value shr (len - 1 - i)) and 1L == 1L) '1' else '0'
        return this
    }

    fun withChecksums(): AeiBits {
        put(60, 2, (bits.slice(0 until 60).count { it == '1' } and 3).toLong())
        put(124, 2, (bits.slice(62 until 124).count { it == '1' } and 3).toLong())
        return this
    }

    fun hex(): String = BigInteger(String(bits), 2).toString(16).padStart(32, '0')

    companion object {
        /** Railcar TTX 123456, side 1, length 612, 4 axles, bearing 2, data format 37. */
        fun railcar(): AeiBits = AeiBits()
            .put(0, 5, 19).put(5, 2, 0)
            .put(7, 19, 19L * 27 * 27 * 27 + 20 * 27 * 27 + 24 * 27)
            .put(26, 20, 123456).put(46, 1, 1)
            .put(47, 9, 100).put(94, 3, 1)
            .put(56, 4, 1).put(64, 1, 1)
            .put(65, 3, 2)
            .put(118, 6, 37)
            .withChecksums()
    }
}
