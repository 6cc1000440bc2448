package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import java.util.List;

import welvavex.jssi.interfaces.totalstation.targets.TargetState;
import welvavex.jssi.interfaces.totalstation.targets.WorkingMode;

/**
 * SWIG proxy of the native ITargetProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITargetProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITargetProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITargetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITargetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public static ITargetProxy getDirectReflexAdvancedTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getDirectReflexAdvancedTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static IPrismIdTargetProxy getPrismIdTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrismIdTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IPrismIdTargetProxy(cPtr, false);
    }










    public static IWelvavexMultiTrackMachineControlSwitchToTargetProxy getWelvavexMultiTrackMachineControlSwitchToTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavexMultiTrackMachineControlSwitchToTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IWelvavexMultiTrackMachineControlSwitchToTargetProxy(cPtr, false);
    }



    public static ITargetProxy getDirectReflexHighPowerLaserTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getDirectReflexHighPowerLaserTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getDirectReflexTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getDirectReflexTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public TargetTypeProxy getTargetType() {
        return TargetTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITargetProxy_getTargetType(swigCPtr, this));
    }

    public static IPrism360DegreeTargetProxy getPrism360DegreeTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrism360DegreeTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IPrism360DegreeTargetProxy(cPtr, false);
    }

    public static ITargetProxy getReflectiveFoilStickerTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getReflectiveFoilStickerTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getWelvavexActiveTrack360Target(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavexActiveTrack360Target(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getWelvavexMultiTrackMachineControlTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavexMultiTrackMachineControlTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getWelvavexMultiTrackPassiveTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavexMultiTrackPassiveTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ICateye360DegreeTargetProxy getCateye360DegreeTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getCateye360DegreeTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ICateye360DegreeTargetProxy(cPtr, false);
    }

    public static ITargetProxy getCateyeStickerTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getCateyeStickerTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static IPrismAdvancedTargetProxy getPrismAdvancedTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrismAdvancedTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IPrismAdvancedTargetProxy(cPtr, false);
    }

    public static ITargetProxy getWelvavex360PassiveTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavex360PassiveTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static IWelvavex360TargetProxy getWelvavex360Target(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavex360Target(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IWelvavex360TargetProxy(cPtr, false);
    }

    public static IWelvavexMultiTrackTargetProxy getWelvavexMultiTrackTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getWelvavexMultiTrackTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new IWelvavexMultiTrackTargetProxy(cPtr, false);
    }

    public void setLaserPointerActive(boolean arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setLaserPointerActive(swigCPtr, this, arg0);
    }

    public void useWeakSignal(boolean arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_useWeakSignal(swigCPtr, this, arg0);
    }

    public void setDRSearchRangeMin(double arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setDRSearchRangeMin(swigCPtr, this, arg0);
    }

    public void setDRSearchRangeMax(double arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setDRSearchRangeMax(swigCPtr, this, arg0);
    }

    public void setWorkingMode(WorkingModeProxy arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setWorkingMode(swigCPtr, this, arg0.swigValue());
    }

    public void setTargetId(int arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setTargetId(swigCPtr, this, arg0);
    }

    public void setCheckIdMode(Welvavex360CheckIdModeProxy arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setCheckIdMode(swigCPtr, this, arg0.swigValue());
    }

    public void setCheckIdMode(WelvavexMultiTrackCheckIdModeProxy arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setCheckIdMode__SWIG_1(swigCPtr, this, arg0.swigValue());
    }

    public void setTargetLockMode(Prism360DegreeTargetLockModeProxy arg0) {
        WelvavexSsiTotalStationJNI.ITargetProxy_setTargetLockMode(swigCPtr, this, arg0.swigValue());
    }

    public boolean getLaserPointerActive() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getLaserPointerActive(swigCPtr, this);
    }


    public WorkingModeProxy getWorkingMode() {
        return WorkingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITargetProxy_getWorkingMode(swigCPtr, this));
    }

    public boolean isUsingWeakSignal() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_isUsingWeakSignal(swigCPtr, this);
    }

    public double getDRSearchRangeMinLimit() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getDRSearchRangeMinLimit(swigCPtr, this);
    }

    public double getDRSearchRangeMaxLimit() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getDRSearchRangeMaxLimit(swigCPtr, this);
    }

    public double getLaserOffset() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getLaserOffset(swigCPtr, this);
    }


    public WorkingModeVector listSupportedWorkingModes() {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_listSupportedWorkingModes(swigCPtr, this);
        return (cPtr == 0) ? null : new WorkingModeVector(cPtr, true);
    }

    public double getDRSearchRangeMin() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getDRSearchRangeMin(swigCPtr, this);
    }

    public double getDRSearchRangeMax() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getDRSearchRangeMax(swigCPtr, this);
    }

    public int getTargetId() {
        return WelvavexSsiTotalStationJNI.ITargetProxy_getTargetId(swigCPtr, this);
    }

    public IntVectorTS listSupportedTargetIds() {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_listSupportedTargetIds(swigCPtr, this);
        return (cPtr == 0) ? null : new IntVectorTS(cPtr, true);
    }

    public TargetStateProxy getState() {
        return TargetStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITargetProxy_getState(swigCPtr, this));
    }

    public static ITargetProxy getPrismFinelockTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrismFinelockTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getPrismLongRangeTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrismLongRangeTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getPrismFinelockLongRangeTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrismFinelockLongRangeTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }

    public static ITargetProxy getPrismTarget(ITargetProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITargetProxy_getPrismTarget(ITargetProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITargetProxy(cPtr, false);
    }
}
