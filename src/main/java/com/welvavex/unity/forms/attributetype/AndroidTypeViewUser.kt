/*
 * Declares a singleton integer field view with all AndroidTypeViewInteger behaviour unchanged.
 */
package com.welvavex.unity.forms.attributetype

object AndroidTypeViewUser : AndroidTypeViewInteger<TypeInteger>() {
    private const val serialVersionUID = 3629421501348424682L
}
