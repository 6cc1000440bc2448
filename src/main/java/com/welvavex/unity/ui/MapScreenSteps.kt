package com.welvavex.unity.ui

import android.widget.LinearLayout
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.welvavex.unity.compose.content.maplayer.LayerDisplayItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.kotlin.updateMarkerVisibility
import com.welvavex.util.android.dialog.MapLayerListDialog

/**
 * Steps of the map screen that BaseMapActivity runs at fixed points of its life: the bottom sheet
 * when the layout is bound, the map items once the map is initialised, the feature list before it
 * is filtered, the layer switcher on its button, and the map's jobs when the screen is destroyed.
 */

/** Binds the persistent bottom sheet of the layout to its BottomSheetBehavior. */
fun initBottomSheet(activity: BaseMapActivity) {
    val sheet: LinearLayout = activity.bottomSheetLinearLayout ?: return
    activity.bottomSheetBehavior = BottomSheetBehavior.from(sheet)
}

/**
 * Loads the work orders, forms and assets onto the map. runPostInitOnCompletion runs the post-init
 * steps (onMapInitialised) once they are loaded; zoomToAssetsExtent zooms to the loaded assets.
 */
fun loadMapItems(
    activity: BaseMapActivity,
    runPostInitOnCompletion: Boolean,
    zoomToAssetsExtent: Boolean,
    loadDetailIfSingleResult: Boolean
) {
    activity.mapScreenModel.zoomToAssetsExtent = zoomToAssetsExtent
    activity.refreshMap(runPostInitOnCompletion, activity.mapScreenModel.staleDataAfterEdit, loadDetailIfSingleResult)
}

/** Cancels the map's jobs and lets go of the map manager and the shared map. */
fun releaseMap(activity: BaseMapActivity) {
    activity.cancelMapJobs()
}

/** Rebuilds the feature list from the current search results, before it is filtered again. */
fun resetFeatureList(activity: BaseMapActivity) {
    activity.showIdentifiedFeaturesList()
}

/**
 * Shows the map's layers (map layers and named graphics overlays) with their visibility. Saving
 * applies the chosen visibility to each layer, stores it in the user's layer preferences and
 * redraws the markers.
 */
fun onMapLayerSwitchClick(activity: BaseMapActivity) {
    val model = activity.mapScreenModel
    val items = ArrayList<LayerDisplayItem>()
    model.layerIdentifier?.forEach { (layer, id) ->
        items.add(LayerDisplayItem(items.size, id, layer.name ?: "", layer.isVisible, layer = layer))
    }
    model.graphicsOverlayIdentifierMap.forEach { (overlay, id) ->
        val name = model.graphicsOverlayNamesMap[overlay] ?: return@forEach
        items.add(LayerDisplayItem(items.size, id, name, overlay.isVisible, graphicsOverlay = overlay))
    }
    val formOverlays = model.formGraphicsOverlayMap?.values ?: emptyList()
    val dialog = MapLayerListDialog.newInstance(items)
    dialog.onConfirmClicked = { chosen ->
        for (item in chosen) {
            val layer = item.layer as? Layer
            val overlay = item.graphicsOverlay as? GraphicsOverlay
            layer?.isVisible = item.isVisible
            overlay?.isVisible = item.isVisible
            model.layerVisibility[item.name] = item.isVisible
            val prefix = if (overlay != null && overlay in formOverlays) "PREF_LAYER_SELECTION_PREFIXforms" else "PREF_LAYER_SELECTION_PREFIX"
            FormDefinitionStore.saveUserPreference(model.userId, model.moduleId, prefix + item.key, item.isVisible.toString())
        }
        updateMarkerVisibility(activity)
    }
    dialog.show(activity.supportFragmentManager, "MapLayerListDialog")
}
