/*
 * Exposes an image's cropping geometry as read-only integers: the image's height and width in
 * pixels and the source row, column, height and width in pixels. Each getter reads the wrapped
 * cropping proxy on every call and nothing is cached, so the sync hooks are empty. The proxy is
 * given directly or obtained from a general spatial image proxy.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.IIntrinsicCroppingProperty;
import com.welvavex.jcontracts.proxy.wrapped.IIntrinsicCroppingPropertyProxy;
import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

public class IntrinsicCroppingProperty extends SpatialImageProperty implements IIntrinsicCroppingProperty {

    /**
     * Used by all six getters; must be non-null after construction.
     */
    IIntrinsicCroppingPropertyProxy intrinsicCroppingPropertyProxy;

    public IntrinsicCroppingProperty(ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        super(spatialImagePropertyProxy);
        this.intrinsicCroppingPropertyProxy = ISpatialImagePropertyProxy
                .getIntrinsicCroppingProperty(spatialImagePropertyProxy);
    }

    /**
     * No local copies exist, so there is nothing to refresh or push in either hook.
     */
    @Override
    public void updateFromProxy() {
        // nothing here
    }

    @Override
    public void updateProxy() {
        // nothing here
    }

    public IntrinsicCroppingProperty(IIntrinsicCroppingPropertyProxy intrinsicCroppingPropertyProxy) {
        super(intrinsicCroppingPropertyProxy);
        this.intrinsicCroppingPropertyProxy = intrinsicCroppingPropertyProxy;
    }

    /**
     * The class offers no setters, so cropping values can only be changed through the proxy
     * itself.
     */
    @Override
    public int getImageHeightInPixel() {
        return this.intrinsicCroppingPropertyProxy.getImageHeightInPixel();
    }

    @Override
    public int getImageWidthInPixel() {
        return this.intrinsicCroppingPropertyProxy.getImageWidthInPixel();
    }

    @Override
    public int getSourceColumnInPixel() {
        return this.intrinsicCroppingPropertyProxy.getSourceColumnInPixel();
    }

    @Override
    public int getSourceHeightInPixel() {
        return this.intrinsicCroppingPropertyProxy.getSourceHeightInPixel();
    }

    @Override
    public int getSourceRowInPixel() {
        return this.intrinsicCroppingPropertyProxy.getSourceRowInPixel();
    }

    @Override
    public int getSourceWidthInPixel() {
        return this.intrinsicCroppingPropertyProxy.getSourceWidthInPixel();
    }

}
