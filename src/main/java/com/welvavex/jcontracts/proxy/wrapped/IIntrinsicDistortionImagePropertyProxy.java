package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native IIntrinsicDistortionImagePropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IIntrinsicDistortionImagePropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public IIntrinsicDistortionImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IIntrinsicDistortionImagePropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_IIntrinsicDistortionImagePropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getAngularMagnification() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getAngularMagnification(swigCPtr, this);
    }

    public double getAsymmetricCol() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getAsymmetricCol(swigCPtr, this);
    }

    public double getAsymmetricRow() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getAsymmetricRow(swigCPtr, this);
    }

    public double getSymmetric2() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getSymmetric2(swigCPtr, this);
    }

    public double getSymmetric4() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getSymmetric4(swigCPtr, this);
    }

    public double getSymmetric6() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getSymmetric6(swigCPtr, this);
    }

    public double getSymmetric8() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getSymmetric8(swigCPtr, this);
    }

    public void setAngularMagnification(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setAngularMagnification(swigCPtr, this, arg0);
    }

    public void setAsymmetricCol(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setAsymmetricCol(swigCPtr, this, arg0);
    }

    public void setAsymmetricRow(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setAsymmetricRow(swigCPtr, this, arg0);
    }

    public void setSymmetric2(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setSymmetric2(swigCPtr, this, arg0);
    }

    public void setSymmetric4(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setSymmetric4(swigCPtr, this, arg0);
    }

    public void setSymmetric6(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setSymmetric6(swigCPtr, this, arg0);
    }

    public void setSymmetric8(double arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setSymmetric8(swigCPtr, this, arg0);
    }

    public int getLens() {
        return WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_getLens(swigCPtr, this);
    }

    public void setLens(int arg0) {
        WelvavexContractsJNI.IIntrinsicDistortionImagePropertyProxy_setLens(swigCPtr, this, arg0);
    }
}
