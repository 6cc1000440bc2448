package com.welvavex.unity.ui;

import com.welvavex.unity.data.MapGeometry;

/**
 * An interface for classes that provide additional geographical locations to the map.
 */
public interface MapLocationProvider {

    /**
     * A string representing the key for the location.
     */
    public String getKey();

    /**
     * The current location of the Map Location provider.
     */
    public MapGeometry getLocation();

    /**
     * The alternative location for the map location provider if any.
     */
    public MapGeometry getAlternativeLocation();
}
