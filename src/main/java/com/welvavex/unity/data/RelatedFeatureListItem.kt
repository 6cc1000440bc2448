package com.welvavex.unity.data

/**
 * A model class for a related feature.
 * Extends the basic feature list item to include information about a related feature.
 *
 * The constructor for this model.
 *
 * @param featureListItem The feature list item
 * @param relatedGeometry Geometric information about the related feature
 */
class RelatedFeatureListItem(featureListItem: FeatureListItem, relatedGeometry: MapGeometry?) :
    FeatureListItem(
        featureListItem.featureInfo,
        featureListItem.geometry,
        featureListItem.id,
        featureListItem.description,
        featureListItem.properties,
        featureListItem.serverId,
        featureListItem.feature
    ) {
    /** Geometric information about the related feature, e.g. coordinates */
    var relatedGeometry: MapGeometry? = relatedGeometry
        /**
         * Read-only outside this class, so the geometry given to the constructor is kept unless
         * this class changes it.
         */
        private set
}
