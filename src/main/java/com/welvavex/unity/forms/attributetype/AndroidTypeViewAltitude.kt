/*
 * A singleton that inherits all of AndroidTypeViewDouble's behavior and overrides nothing.
 */
package com.welvavex.unity.forms.attributetype

object AndroidTypeViewAltitude : AndroidTypeViewDouble() {
    private const val serialVersionUID: Long = 2102861284961222696
}
