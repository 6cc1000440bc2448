// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geoprocessing;

/** An input or output value of a geoprocessing job. */
public abstract class GeoprocessingParameter {
}
