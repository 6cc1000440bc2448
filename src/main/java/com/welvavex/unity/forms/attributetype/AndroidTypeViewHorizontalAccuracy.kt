/*
 * Singleton that reuses the double field view unchanged.
 */
package com.welvavex.unity.forms.attributetype

object AndroidTypeViewHorizontalAccuracy : AndroidTypeViewDouble() {
    private const val serialVersionUID = -4713992412893845241L
}
