/*
 * Serializable record of Id, Elv, Azm, Snr, Use and Type; every field is non-null and has no
 * default.
 */
package com.welvavex.tmmv2

import kotlinx.serialization.Serializable

@Serializable
data class Satellite(
    val Id: Int,
    val Elv: Int,
    val Azm: Int,
    val Snr: Int,
    val Use: Boolean,
    val Type: Int
)
