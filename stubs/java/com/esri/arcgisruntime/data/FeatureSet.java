// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

/** Features that share fields, a geometry type and a spatial reference. */
public interface FeatureSet extends Iterable<Feature> {
}
