package com.welvavex.unity.json.arcgis

/** Subtype value and display label for a feature layer. */
class FeatureSubtypeJson(
    val code: Any = Any(),
    val name: String = ""
)
