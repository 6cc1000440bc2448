package com.welvavex.cityworks.api

/**
 * With quotes, listOf("a","b") gives ["a","b"]; without, listOf(1,2) gives [1,2]. An empty list
 * gives [].
 */
fun <T> List<T>.toJsonArray(quotes:Boolean = false): String {
    return if (quotes) {
        this.joinToString(",", "[", "]", transform = { pitem  -> "\"$pitem\"" })
    }
    else
        this.joinToString(prefix = "[", postfix = "]", separator = ",")
}
