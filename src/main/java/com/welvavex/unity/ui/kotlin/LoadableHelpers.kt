package com.welvavex.unity.ui.kotlin

import com.esri.arcgisruntime.loadable.Loadable
import com.welvavex.unity.map.MapUtils

/**
 * Receiver-style shortcut that passes this Loadable to MapUtils.loadSynchronously.
 */
fun Loadable.prepareLoadable() {
    MapUtils.loadSynchronously(this)
}

/**
 * The same load, for callers that pass the Loadable as an argument.
 */
fun prepareLoadable(loadable: Loadable) {
    loadable.prepareLoadable()
}
