package com.welvavex.util.arcgis

/** Where an offline geodatabase stands: not configured, being generated, ready, or failed. */
enum class GeodatabaseGenerationStatus {
    NotConfigured,
    InProgress,
    Generated,
    Failed
}
