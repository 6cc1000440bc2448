/*
 * Declares a singleton double field view with all AndroidTypeViewDouble behaviour unchanged.
 */
package com.welvavex.unity.forms.attributetype

object AndroidTypeViewVerticalAccuracy : AndroidTypeViewDouble() {
    private const val serialVersionUID = 7194032132740593104L
}
