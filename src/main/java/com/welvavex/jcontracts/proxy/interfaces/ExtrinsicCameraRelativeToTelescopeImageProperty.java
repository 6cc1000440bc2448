/*
 * Reads and writes the camera's position and rotation along X, Y and Z relative to the telescope,
 * through the IExtrinsicCameraRelativeToTelescopeImageProperty contract. Every getter and setter
 * forwards straight to the wrapped extrinsic proxy, so reads see the proxy's current values and
 * writes reach it at once, with no copy kept in this object. The proxy is either passed in
 * directly or obtained from a general spatial image proxy, and in both cases the superclass
 * receives the object the caller passed.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.IExtrinsicCameraRelativeToTelescopeImageProperty;
import com.welvavex.jcontracts.proxy.wrapped.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy;
import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

public class ExtrinsicCameraRelativeToTelescopeImageProperty extends SpatialImageProperty implements
        IExtrinsicCameraRelativeToTelescopeImageProperty {

    /**
     * Target of all twelve accessors; set once by whichever constructor runs and not reassigned in
     * this class, so it must be non-null before any getter or setter is called.
     */
    IExtrinsicCameraRelativeToTelescopeImagePropertyProxy extrinsicCameraRelativeToTelescopeImagePropertyProxy;

    public ExtrinsicCameraRelativeToTelescopeImageProperty(ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        super(spatialImagePropertyProxy);
        // Uses the interface's static lookup to get the extrinsic view from the general proxy; the
        // superclass was handed the general proxy itself.
        this.extrinsicCameraRelativeToTelescopeImagePropertyProxy = ISpatialImagePropertyProxy
                .getExtrinsicCameraRelativeToTelescopeImageProperty(spatialImagePropertyProxy);
    }

    /**
     * Empty because this class holds no copy of the pose, so there is nothing to pull from the
     * proxy.
     */
    @Override
    public void updateFromProxy() {
        // nothing here
    }

    /**
     * Likewise empty: the setters below already write through to the proxy.
     */
    @Override
    public void updateProxy() {
        // nothing here
    }

    public ExtrinsicCameraRelativeToTelescopeImageProperty(
            IExtrinsicCameraRelativeToTelescopeImagePropertyProxy extrinsicCameraRelativeToTelescopeImagePropertyProxy) {
        super(extrinsicCameraRelativeToTelescopeImagePropertyProxy);
        this.extrinsicCameraRelativeToTelescopeImagePropertyProxy = extrinsicCameraRelativeToTelescopeImagePropertyProxy;
    }

    @Override
    public double getCameraPositionX() {
        return extrinsicCameraRelativeToTelescopeImagePropertyProxy.getCameraPositionX();
    }

    @Override
    public double getCameraPositionY() {
        return extrinsicCameraRelativeToTelescopeImagePropertyProxy.getCameraPositionY();
    }

    @Override
    public double getCameraPositionZ() {
        return extrinsicCameraRelativeToTelescopeImagePropertyProxy.getCameraPositionZ();
    }

    @Override
    public double getCameraRotationX() {
        return extrinsicCameraRelativeToTelescopeImagePropertyProxy.getCameraRotationX();
    }

    @Override
    public double getCameraRotationY() {
        return extrinsicCameraRelativeToTelescopeImagePropertyProxy.getCameraRotationY();
    }

    @Override
    public double getCameraRotationZ() {
        return extrinsicCameraRelativeToTelescopeImagePropertyProxy.getCameraRotationZ();
    }

    /**
     * Setter values reach the proxy unchanged; no range, unit or consistency check happens in this
     * class.
     */
    @Override
    public void setCameraPositionX(double cameraPositionX) {
        extrinsicCameraRelativeToTelescopeImagePropertyProxy.setCameraPositionX(cameraPositionX);
    }

    @Override
    public void setCameraPositionY(double cameraPositionY) {
        extrinsicCameraRelativeToTelescopeImagePropertyProxy.setCameraPositionY(cameraPositionY);
    }

    @Override
    public void setCameraPositionZ(double cameraPositionZ) {
        extrinsicCameraRelativeToTelescopeImagePropertyProxy.setCameraPositionZ(cameraPositionZ);
    }

    @Override
    public void setCameraRotationX(double cameraRotationX) {
        extrinsicCameraRelativeToTelescopeImagePropertyProxy.setCameraRotationX(cameraRotationX);
    }

    @Override
    public void setCameraRotationY(double cameraRotationY) {
        extrinsicCameraRelativeToTelescopeImagePropertyProxy.setCameraRotationY(cameraRotationY);
    }

    @Override
    public void setCameraRotationZ(double cameraRotationZ) {
        extrinsicCameraRelativeToTelescopeImagePropertyProxy.setCameraRotationZ(cameraRotationZ);
    }

}
