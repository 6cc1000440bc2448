/*
 * Exposes the basic intrinsic image geometry as read-only values: height and width in pixels as
 * ints, and principal distance and principal point column and row in pixels as doubles. Each
 * getter forwards to the wrapped intrinsic proxy, so nothing is cached and the sync hooks are
 * empty. The proxy is either passed in directly or looked up from a general spatial image proxy.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.IIntrinsicImageProperty;
import com.welvavex.jcontracts.proxy.wrapped.IIntrinsicImagePropertyProxy;
import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

public class IntrinsicImageProperty extends SpatialImageProperty implements IIntrinsicImageProperty {

    /**
     * Used by all five getters and assigned once by the constructor that runs.
     */
    IIntrinsicImagePropertyProxy intrinsicImagePropertyProxy;

    public IntrinsicImageProperty(ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        super(spatialImagePropertyProxy);
        this.intrinsicImagePropertyProxy = ISpatialImagePropertyProxy
                .getIntrinsicImageProperty(spatialImagePropertyProxy);
    }

    /**
     * With no stored values there is nothing to reload from the proxy or write back to it.
     */
    @Override
    public void updateFromProxy() {
        // nothing here
    }

    @Override
    public void updateProxy() {
        // nothing here
    }

    public IntrinsicImageProperty(IIntrinsicImagePropertyProxy intrinsicImagePropertyProxy) {
        super(intrinsicImagePropertyProxy);
        this.intrinsicImagePropertyProxy = intrinsicImagePropertyProxy;
    }

    @Override
    public int getHeightInPixel() {
        return intrinsicImagePropertyProxy.getHeightInPixel();
    }

    /**
     * Principal distance and principal point are doubles, so they can hold sub-pixel values, while
     * height and width are whole pixels.
     */
    @Override
    public double getPrincipalDistanceInPixel() {
        return intrinsicImagePropertyProxy.getPrincipalDistanceInPixel();
    }

    @Override
    public double getPrincipalPointColumnInPixel() {
        return intrinsicImagePropertyProxy.getPrincipalPointColumnInPixel();
    }

    @Override
    public double getPrincipalPointRowInPixel() {
        return intrinsicImagePropertyProxy.getPrincipalPointRowInPixel();
    }

    @Override
    public int getWidthInPixel() {
        return intrinsicImagePropertyProxy.getWidthInPixel();
    }

}
