// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime;

public enum LicenseLevel { DEVELOPER, LITE, BASIC, STANDARD, ADVANCED }
