package com.welvavex.jtddtransformation.wrapped;


/**
 * SWIG proxy of the native CoordinateTransformationProxy; its calls go to the native driver library (not rebuilt).
 */
public class CoordinateTransformationProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public CoordinateTransformationProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CoordinateTransformationProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_CoordinateTransformationProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public String getCoordinateSystemDatabaseVersion() {
        return TDDTransformationJNI.CoordinateTransformationProxy_getCoordinateSystemDatabaseVersion(swigCPtr, this);
    }

    public KinematicDatumPtrVector getDatumList() {
        long cPtr = TDDTransformationJNI.CoordinateTransformationProxy_getDatumList(swigCPtr, this);
        return (cPtr == 0) ? null : new KinematicDatumPtrVector(cPtr, false);
    }

    public String getGeoidModelName() {
        return TDDTransformationJNI.CoordinateTransformationProxy_getGeoidModelName(swigCPtr, this);
    }

    public int getISOId(int arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_getISOId(swigCPtr, this, arg0);
    }

    public double getReferenceEpoch(int arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_getReferenceEpoch(swigCPtr, this, arg0);
    }

    public int getReferenceFrameIDFromGlobalEpsgId(int arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_getReferenceFrameIDFromGlobalEpsgId(swigCPtr, this, arg0);
    }

    public int getReferenceFrameIdFromName(String arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_getReferenceFrameIdFromName(swigCPtr, this, arg0);
    }

    public String getReferenceFrameNameFromSystemId(int arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_getReferenceFrameNameFromSystemId(swigCPtr, this, arg0);
    }

    public int getGlobalEpsgId(int arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_getGlobalEpsgId(swigCPtr, this, arg0);
    }

    public String getTimeDependentTransformationDatabaseVersion() {
        return TDDTransformationJNI.CoordinateTransformationProxy_getTimeDependentTransformationDatabaseVersion(swigCPtr, this);
    }

    public String getVersion() {
        return TDDTransformationJNI.CoordinateTransformationProxy_getVersion(swigCPtr, this);
    }

    public TransformationParametersProxy initializeTimeDependentTransformation(double arg0, double arg1) {
        long cPtr = TDDTransformationJNI.CoordinateTransformationProxy_initializeTimeDependentTransformation(swigCPtr, this, arg0, arg1);
        return (cPtr == 0) ? null : new TransformationParametersProxy(cPtr, false);
    }

    public boolean isGeoidModelWGS84Based() {
        return TDDTransformationJNI.CoordinateTransformationProxy_isGeoidModelWGS84Based(swigCPtr, this);
    }

    public boolean setGeoid(String arg0) {
        return TDDTransformationJNI.CoordinateTransformationProxy_setGeoid(swigCPtr, this, arg0);
    }

    public CoordinateTransformationProxy(String arg0, String arg1, String arg2) {
        this(TDDTransformationJNI.new_CoordinateTransformationProxy(arg0, arg1, arg2), true);
    }

    public void setSourceAndTargetReferenceFrames(ReferenceFrameDefinitionProxy arg0, ReferenceFrameDefinitionProxy arg1, TDDTTectonicPlateProxy arg2) {
        TDDTransformationJNI.CoordinateTransformationProxy_setSourceAndTargetReferenceFrames(swigCPtr, this, ReferenceFrameDefinitionProxy.getCPtr(arg0), arg0, ReferenceFrameDefinitionProxy.getCPtr(arg1), arg1, arg2.swigValue());
    }

    public TDDTTectonicPlateProxy getTectonicPlate(TDDTCoordinatesProxy arg0, String arg1) {
        return TDDTTectonicPlateProxy.swigToEnum(TDDTransformationJNI.CoordinateTransformationProxy_getTectonicPlate(swigCPtr, this, TDDTCoordinatesProxy.getCPtr(arg0), arg0, arg1));
    }

    public TDDTectonicPlateVector getTectonicPlateNeighbours(TDDTCoordinatesProxy arg0) {
        return new TDDTectonicPlateVector(TDDTransformationJNI.CoordinateTransformationProxy_getTectonicPlateNeighbours(swigCPtr, this, TDDTCoordinatesProxy.getCPtr(arg0), arg0), true);
    }

    public TransformationResultProxy transform(TDDTCoordinatesProxy arg0, ReferenceFrameDefinitionProxy arg1, long arg2) {
        return new TransformationResultProxy(TDDTransformationJNI.CoordinateTransformationProxy_transform(swigCPtr, this, TDDTCoordinatesProxy.getCPtr(arg0), arg0, ReferenceFrameDefinitionProxy.getCPtr(arg1), arg1, arg2), true);
    }
}
