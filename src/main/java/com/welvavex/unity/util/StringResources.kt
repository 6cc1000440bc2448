package com.welvavex.unity.util

import com.welvavex.common.Platform

/**
 * Get string based on string id
 */
fun Int.text() : String {
    return Platform.getInstance<Platform>().getStringById(this)
}

/**
 * Args are spread so each reaches getString as a separate format argument.
 */
@JvmName("getStringFormattedOf")
fun Int.getStringFormatted(vararg args: Any?) : String {
    return Platform.getInstance<Platform>().getFormattedStringById(this, *args)
}

/** The string with the given id, with [args] filled into its placeholders. */
fun getStringFormatted(id: Int, vararg args: Any?) : String = id.getStringFormatted(*args)

/** The string with this id. */
val Int.string: String
    @JvmName("stringOf") get() = text()

/** The string with this id. */
@JvmName("getStringOf")
fun Int.getString() : String = text()

/** The string with the given id. */
fun getString(id: Int) : String = id.text()

/** The string with this id. */
@JvmName("getString2Of")
fun Int.getString2() : String = text()

/** The string with the given id. */
fun getString2(id: Int) : String = id.text()

/** The string with the given id. */
fun getStringResource(id: Int) : String = id.text()

/** The string with the given id, in the language of the device. */
fun localizedString(id: Int) : String = id.text()

/** The string with the given id. */
fun getLocalizedString(id: Int): String = id.text()
