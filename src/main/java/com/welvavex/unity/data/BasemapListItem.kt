package com.welvavex.unity.data

import java.io.Serializable

/**
 * One row of the basemap picker: the text shown, and the key the PREF_BASEMAP preference stores
 * (a map layer id, or a basemap file name).
 */
class BasemapListItem(val displayText: String, val basemapKey: String) : Serializable {

    /** The basemap as the preference names it: its key. */
    val name: String
        get() = basemapKey

    override fun toString(): String = displayText
}
