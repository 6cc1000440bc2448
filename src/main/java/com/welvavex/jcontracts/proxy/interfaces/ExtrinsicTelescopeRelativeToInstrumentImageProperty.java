/*
 * Reads and writes the telescope's position and rotation along X, Y and Z relative to the
 * instrument, through the IExtrinsicTelescopeRelativeToInstrumentImageProperty contract. Each
 * getter and setter forwards directly to the wrapped extrinsic proxy, so there is no local state
 * and the sync hooks are empty. The proxy comes either straight from the caller or from a static
 * lookup on a general spatial image proxy. The accessors carry no camera or Edm prefix, unlike the
 * other extrinsic wrappers.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.IExtrinsicTelescopeRelativeToInstrumentImageProperty;
import com.welvavex.jcontracts.proxy.wrapped.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy;
import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

public class ExtrinsicTelescopeRelativeToInstrumentImageProperty extends SpatialImageProperty implements
        IExtrinsicTelescopeRelativeToInstrumentImageProperty {

    /**
     * Set once by the chosen constructor and used by every accessor, so it must not be null when
     * any getter or setter runs.
     */
    IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy extrinsicTelescopeRelativeToInstrumentImagePropertyProxy;

    public ExtrinsicTelescopeRelativeToInstrumentImageProperty(
            ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        super(spatialImagePropertyProxy);
        // The specific view is obtained from the same general proxy that was passed to the
        // superclass, so both refer back to one source.
        this.extrinsicTelescopeRelativeToInstrumentImagePropertyProxy = ISpatialImagePropertyProxy
                .getExtrinsicTelescopeRelativeToInstrumentImageProperty(spatialImagePropertyProxy);
    }

    /**
     * Nothing to refresh, since getters always read the proxy's current values.
     */
    @Override
    public void updateFromProxy() {
        // nothing here
    }

    /**
     * Nothing to push, since each setter has already written its value to the proxy.
     */
    @Override
    public void updateProxy() {
        // nothing here
    }

    public ExtrinsicTelescopeRelativeToInstrumentImageProperty(
            IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy extrinsicTelescopeRelativeToInstrumentImagePropertyProxy) {
        super(extrinsicTelescopeRelativeToInstrumentImagePropertyProxy);
        this.extrinsicTelescopeRelativeToInstrumentImagePropertyProxy = extrinsicTelescopeRelativeToInstrumentImagePropertyProxy;
    }

    @Override
    public double getPositionX() {
        return extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.getPositionX();
    }

    @Override
    public double getPositionY() {
        return extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.getPositionY();
    }

    @Override
    public double getPositionZ() {
        return extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.getPositionZ();
    }

    @Override
    public double getRotationX() {
        return extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.getRotationX();
    }

    @Override
    public double getRotationY() {
        return extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.getRotationY();
    }

    @Override
    public double getRotationZ() {
        return extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.getRotationZ();
    }

    /**
     * Values pass through unchanged with no range or unit check here.
     */
    @Override
    public void setPositionX(double positionX) {
        extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.setPositionX(positionX);
    }

    @Override
    public void setPositionY(double positionY) {
        extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.setPositionY(positionY);
    }

    @Override
    public void setPositionZ(double positionZ) {
        extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.setPositionZ(positionZ);
    }

    @Override
    public void setRotationX(double rotationX) {
        extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.setRotationX(rotationX);
    }

    @Override
    public void setRotationY(double rotationY) {
        extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.setRotationY(rotationY);
    }

    @Override
    public void setRotationZ(double rotationZ) {
        extrinsicTelescopeRelativeToInstrumentImagePropertyProxy.setRotationZ(rotationZ);
    }

}
