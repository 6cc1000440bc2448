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
 * The same load, for callers that pass the Loadable as an argument. Its JVM name differs from the
 * receiver form's, which has the same JVM signature.
 */
@JvmName("prepareLoadableOf")
fun prepareLoadable(loadable: Loadable) {
    loadable.prepareLoadable()
}
