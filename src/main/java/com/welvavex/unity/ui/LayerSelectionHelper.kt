package com.welvavex.unity.ui

import com.esri.arcgisruntime.layers.Layer
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.common.MapLayerSelection

/**
 * Helper functions for applying saved layer visibility and searchability
 * preferences to ArcGIS layers.
 */

/** Convenience overload accepting a [MapLayerSelection] object. */
fun BaseMapActivity.applyLayerSelection(layer: Layer, mapLayerSelection: MapLayerSelection) {
    // Throws if the selection has no id.
    applyLayerVisibility(
        layer,
        mapLayerSelection.mapLayer.label,
        mapLayerSelection.id!!,
        mapLayerSelection.isSelected
    )
}

/** Convenience overload  that restores visibility from the user's saved preferences. */
fun BaseMapActivity.applyLayerVisibility(layer: Layer, name: String, layerId: Long, defaultVisibility: Boolean) {
    // Uses the non-form preference keys.
    applyLayerSettings(layer, name, layerId, defaultVisibility, false)
}

/**
 * Restores a layer's visibility and searchability from the user's saved preferences
 * and registers the layer in [MapScreenModel.layerIds] and [MapScreenModel.searchableLayers].
 */
fun BaseMapActivity.applyLayerSettings(
    layer: Layer,
    name: String,
    id: Long,
    defaultVisibility: Boolean,
    formLayer: Boolean
) {
    // Set layer name
    layer.name = name

    // Restore visibility from the user's saved preferences
    val visible = readVisiblePref(id, defaultVisibility, formLayer)

    // Update layer
    layer.isVisible = visible
    mapScreenModel.layerVisibility[name] = visible

    // Update map handler's layer collection
    if (mapScreenModel.layerIdentifier == null) {
        // LinkedHashMap keeps layers in insertion order. Putting a layer that is already
        // registered replaces its id.
        mapScreenModel.layerIdentifier = LinkedHashMap()
        mapScreenModel.layerIdentifier?.put(layer, id)
    } else {
        mapScreenModel.layerIdentifier?.put(layer, id)
    }

    // Restore searchability from the user's saved preferences
    val searchable = readSearchablePref(id, defaultVisibility, formLayer)

    // Enable for searching
    mapScreenModel.searchableLayersMap[name] = searchable
}

/**
 * The key is the prefix plus the id, for example "PREF_LAYER_SEARCHABLE_PREFIX42". With no stored
 * value the default is returned. Boolean.valueOf reads any text other than a case-insensitive
 * "true" as false.
 */
fun BaseMapActivity.readSearchablePref(key: Long, defaultSearchable: Boolean, formLayer: Boolean): Boolean {
    val prefix = if (formLayer) "PREF_LAYER_SEARCHABLE_PREFIXforms" else "PREF_LAYER_SEARCHABLE_PREFIX"
    val pref = FormDefinitionStore.getUserPreference(mapScreenModel.userId, mapScreenModel.moduleId, prefix + key)
    return if (pref != null) java.lang.Boolean.valueOf(pref) else defaultSearchable
}

/**
 * Same key scheme and parsing as readSearchablePref, but with the selection prefix.
 */
fun BaseMapActivity.readVisiblePref(key: Long, defaultVisible: Boolean, formLayer: Boolean): Boolean {
    val prefix = if (formLayer) "PREF_LAYER_SELECTION_PREFIXforms" else "PREF_LAYER_SELECTION_PREFIX"
    val pref = FormDefinitionStore.getUserPreference(mapScreenModel.userId, mapScreenModel.moduleId, prefix + key)
    return if (pref != null) java.lang.Boolean.valueOf(pref) else defaultVisible
}
