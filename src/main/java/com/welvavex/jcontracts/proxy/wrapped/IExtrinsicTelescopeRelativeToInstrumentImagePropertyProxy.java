package com.welvavex.jcontracts.proxy.wrapped;

/**
 * SWIG proxy of the native IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy; its calls go to the native driver library (not rebuilt).
 */
public class IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy extends ISpatialImagePropertyProxy {
    private long swigCPtr;

    public IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
        super(WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexContractsJNI.delete_IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }

    public double getPositionX() {
        return WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getPositionX(swigCPtr, this);
    }

    public double getPositionY() {
        return WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getPositionY(swigCPtr, this);
    }

    public double getPositionZ() {
        return WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getPositionZ(swigCPtr, this);
    }

    public double getRotationX() {
        return WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getRotationX(swigCPtr, this);
    }

    public double getRotationY() {
        return WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getRotationY(swigCPtr, this);
    }

    public double getRotationZ() {
        return WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_getRotationZ(swigCPtr, this);
    }

    public void setPositionX(double arg0) {
        WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setPositionX(swigCPtr, this, arg0);
    }

    public void setPositionY(double arg0) {
        WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setPositionY(swigCPtr, this, arg0);
    }

    public void setPositionZ(double arg0) {
        WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setPositionZ(swigCPtr, this, arg0);
    }

    public void setRotationX(double arg0) {
        WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setRotationX(swigCPtr, this, arg0);
    }

    public void setRotationY(double arg0) {
        WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setRotationY(swigCPtr, this, arg0);
    }

    public void setRotationZ(double arg0) {
        WelvavexContractsJNI.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy_setRotationZ(swigCPtr, this, arg0);
    }
}
