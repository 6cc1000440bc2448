/*
 * Exposes a camera's pixel size through the ICameraProperty contract by reading it from a wrapped
 * camera proxy on every call, so no value is cached here and the hooks that sync with the proxy
 * are empty.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.ICameraProperty;
import com.welvavex.jcontracts.proxy.wrapped.ICameraPropertyProxy;
import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

public class CameraProperty extends SpatialImageProperty implements ICameraProperty {

    ICameraPropertyProxy cameraPropertyProxy;

    public CameraProperty(ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        super(spatialImagePropertyProxy);
        // The camera view is obtained from the same general proxy that was just handed to the
        // superclass.
        this.cameraPropertyProxy = ISpatialImagePropertyProxy.getCameraProperty(spatialImagePropertyProxy);
    }

    @Override
    public void updateFromProxy() {
        // nothing here
    }

    @Override
    public void updateProxy() {
        // nothing here
    }

    public CameraProperty(ICameraPropertyProxy cameraPropertyProxy) {
        super(cameraPropertyProxy);
        this.cameraPropertyProxy = cameraPropertyProxy;
    }

    @Override
    public double getPixelSize() {
        return this.cameraPropertyProxy.getPixelSize();
    }
}
