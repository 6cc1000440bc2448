package com.welvavex.unity.ui.kotlin

import com.esri.arcgisruntime.loadable.Loadable
import com.welvavex.unity.map.MapUtils

/**
 * Receiver-style shortcut that passes this Loadable to MapUtils.prepareLoadable.
 */
fun Loadable.prepareLoadable() {
    MapUtils.prepareLoadable(this)
}
