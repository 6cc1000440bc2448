package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

/**
 * Base of the image properties: keeps the generic spatial proxy the typed views are derived from.
 */
public abstract class SpatialImageProperty {

    ISpatialImagePropertyProxy spatialImagePropertyProxy;

    public SpatialImageProperty(ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        this.spatialImagePropertyProxy = spatialImagePropertyProxy;
    }
}
