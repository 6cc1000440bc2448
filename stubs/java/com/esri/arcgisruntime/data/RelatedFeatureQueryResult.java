// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import java.util.List;

/** The features related to one feature through one relationship. */
public final class RelatedFeatureQueryResult extends FeatureQueryResult {
    RelatedFeatureQueryResult(List<Feature> features) {
        super(features);
    }
}
