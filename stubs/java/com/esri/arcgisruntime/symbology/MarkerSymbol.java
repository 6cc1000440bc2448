// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {
}
