/*
 * Reads and writes lens distortion parameters: angular magnification, asymmetric row and column
 * terms, symmetric terms of orders 2, 4, 6 and 8, and the lens type. Numeric values forward
 * directly to the wrapped distortion proxy. The lens type is translated between the LensType enum
 * used by callers and the proxy's representation through LensTypeMap. No values are cached here,
 * so the sync hooks are empty, and the proxy is supplied either directly or looked up from a
 * general spatial image proxy.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.IIntrinsicDistortionImageProperty;
import com.welvavex.jcontracts.interfaces.LensType;
import com.welvavex.jcontracts.proxy.wrapped.IIntrinsicDistortionImagePropertyProxy;
import com.welvavex.jcontracts.proxy.wrapped.ISpatialImagePropertyProxy;

public class IntrinsicDistortionImageProperty extends SpatialImageProperty implements IIntrinsicDistortionImageProperty {

    /**
     * Target of every accessor; set once in the constructor that runs, and must be non-null before
     * use.
     */
    IIntrinsicDistortionImagePropertyProxy intrinsicDistortionImagePropertyProxy;

    public IntrinsicDistortionImageProperty(ISpatialImagePropertyProxy spatialImagePropertyProxy) {
        super(spatialImagePropertyProxy);
        this.intrinsicDistortionImagePropertyProxy = ISpatialImagePropertyProxy
                .getIntrinsicDistortionImageProperty(spatialImagePropertyProxy);
    }

    /**
     * Empty because each getter reads straight from the proxy and each setter writes straight to
     * it.
     */
    @Override
    public void updateFromProxy() {
        // nothing here
    }

    @Override
    public void updateProxy() {
        // nothing here
    }

    public IntrinsicDistortionImageProperty(
            IIntrinsicDistortionImagePropertyProxy intrinsicDistortionImagePropertyProxy) {
        super(intrinsicDistortionImagePropertyProxy);
        this.intrinsicDistortionImagePropertyProxy = intrinsicDistortionImagePropertyProxy;
    }

    /**
     * Numeric getters and setters pass values through unchanged; only the lens accessors convert.
     */
    @Override
    public double getAngularMagnification() {
        return this.intrinsicDistortionImagePropertyProxy.getAngularMagnification();
    }

    @Override
    public double getAsymmetricCol() {
        return this.intrinsicDistortionImagePropertyProxy.getAsymmetricCol();
    }

    @Override
    public double getAsymmetricRow() {
        return this.intrinsicDistortionImagePropertyProxy.getAsymmetricRow();
    }

    /**
     * Converts the proxy's lens value back to a LensType by looking it up on the value side of the
     * map. The result depends entirely on what LensTypeMap holds for that value.
     */
    @Override
    public LensType getLens() {
        return LensTypeMap.Map.mapValueToKey(this.intrinsicDistortionImagePropertyProxy.getLens());
    }

    @Override
    public double getSymmetric2() {
        return this.intrinsicDistortionImagePropertyProxy.getSymmetric2();
    }

    @Override
    public double getSymmetric4() {
        return this.intrinsicDistortionImagePropertyProxy.getSymmetric4();
    }

    @Override
    public double getSymmetric6() {
        return this.intrinsicDistortionImagePropertyProxy.getSymmetric6();
    }

    @Override
    public double getSymmetric8() {
        return this.intrinsicDistortionImagePropertyProxy.getSymmetric8();
    }

    @Override
    public void setAngularMagnification(double angularMagnification) {
        this.intrinsicDistortionImagePropertyProxy.setAngularMagnification(angularMagnification);
    }

    @Override
    public void setAsymmetricCol(double asymmetricCol) {
        this.intrinsicDistortionImagePropertyProxy.setAsymmetricCol(asymmetricCol);
    }

    @Override
    public void setAsymmetricRow(double asymmetricRow) {
        this.intrinsicDistortionImagePropertyProxy.setAsymmetricRow(asymmetricRow);
    }

    /**
     * Converts the enum to the proxy's representation by the opposite lookup to getLens, so a
     * value written here reads back as the same LensType only if the map holds that pair in both
     * directions.
     */
    @Override
    public void setLens(LensType lens) {
        this.intrinsicDistortionImagePropertyProxy.setLens(LensTypeMap.Map.mapKeyToValue(lens));
    }

    @Override
    public void setSymmetric2(double symmetric2) {
        this.intrinsicDistortionImagePropertyProxy.setSymmetric2(symmetric2);
    }

    @Override
    public void setSymmetric4(double symmetric4) {
        this.intrinsicDistortionImagePropertyProxy.setSymmetric4(symmetric4);
    }

    @Override
    public void setSymmetric6(double symmetric6) {
        this.intrinsicDistortionImagePropertyProxy.setSymmetric6(symmetric6);
    }

    @Override
    public void setSymmetric8(double symmetric8) {
        this.intrinsicDistortionImagePropertyProxy.setSymmetric8(symmetric8);
    }

}
