/*
 * Stateless helpers for comparing string lists and joining two strings.
 */
package com.welvavex.unity.util

class CollectionTextUtils {
    /**
     * Strings found in exactly one list, with duplicates collapsed. For example, [a,b,b] and [b,c]
     * give {a,c}.
     */
    fun symmetricDifference(list1: List<String>, list2: List<String>): Set<String> {
        val diff1 = list1.subtract(list2)
        val diff2 = list2.subtract(list1)
        return diff1 + diff2
    }

    fun joinWithBullet(a: String, b: String): String {
        // The bullet appears only between two non-empty strings, so ("x","") gives "x".
        val separator = if (a.isNotEmpty() && b.isNotEmpty()) " \u2022 " else ""
        return "%s%s%s".format(a, separator, b)
    }
}
