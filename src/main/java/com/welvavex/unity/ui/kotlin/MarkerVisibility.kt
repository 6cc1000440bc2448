package com.welvavex.unity.ui.kotlin

import com.welvavex.unity.ui.BaseMapActivity

/**
 * Hides the named graphics overlays (work orders, forms, assets) whose layer is switched off, once
 * markers have been (re)loaded or the visibility changed. Overlays a screen hid itself stay hidden.
 * Runs on the UI thread, since it is called from background loads too.
 */
fun updateMarkerVisibility(activity: BaseMapActivity) {
    activity.runOnUiThread {
        for ((overlay, name) in activity.mapScreenModel.graphicsOverlayNamesMap) {
            if (!activity.isLayerVisible(name)) {
                overlay.isVisible = false
            }
        }
    }
}
