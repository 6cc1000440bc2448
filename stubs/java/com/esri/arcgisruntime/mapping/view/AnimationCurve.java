// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping.view;

public enum AnimationCurve { LINEAR, EASE_IN_OUT_SINE, EASE_IN_SINE, EASE_OUT_SINE }
