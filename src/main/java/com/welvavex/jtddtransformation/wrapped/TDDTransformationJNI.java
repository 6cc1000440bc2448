package com.welvavex.jtddtransformation.wrapped;

/**
 * Native entry points of the tectonic-plate coordinate transformation wrappers, declared as the proxies in this package
 * call them. They are implemented by the device's native driver libraries, which are not part of
 * this tree and are not rebuilt.
 */
public class TDDTransformationJNI {
    public static final native void delete_CoordinateTransformationProxy(long jarg1);
    public static final native void delete_KinematicDatumProxy(long jarg1);
    public static final native void delete_KinematicDatumPtrVector(long jarg1);
    public static final native long new_KinematicDatumPtrVector();
    public static final native void delete_ReferenceFrameDefinitionProxy(long jarg1);
    public static final native int RefrenceFrameEpochProxy_RFE_Current_get();
    public static final native int RefrenceFrameEpochProxy_RFE_Reference_get();
    public static final native int RefrenceFrameEpochProxy_RFE_UserInput_get();
    public static final native void delete_TDDTCoordinatesProxy(long jarg1);
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_CreateTransformer_get();
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_Empty_get();
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_Success_get();
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_TDTD_get();
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_TransformError_get();
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_UnknownSourceframe_get();
    public static final native int TDDTransformationErrorProxy_TDDTransformationError_UnknownTargetframe_get();
    public static final native void delete_TransformationParametersProxy(long jarg1);
    public static final native void delete_TransformationResultProxy(long jarg1);
    public static final native String CoordinateTransformationProxy_getCoordinateSystemDatabaseVersion(long jarg1, CoordinateTransformationProxy jarg1_);
    public static final native String CoordinateTransformationProxy_getGeoidModelName(long jarg1, CoordinateTransformationProxy jarg1_);
    public static final native String CoordinateTransformationProxy_getReferenceFrameNameFromSystemId(long jarg1, CoordinateTransformationProxy jarg1_, int jarg3);
    public static final native String CoordinateTransformationProxy_getTimeDependentTransformationDatabaseVersion(long jarg1, CoordinateTransformationProxy jarg1_);
    public static final native String CoordinateTransformationProxy_getVersion(long jarg1, CoordinateTransformationProxy jarg1_);
    public static final native String KinematicDatumProxy_getName(long jarg1, KinematicDatumProxy jarg1_);
    public static final native boolean CoordinateTransformationProxy_isGeoidModelWGS84Based(long jarg1, CoordinateTransformationProxy jarg1_);
    public static final native boolean CoordinateTransformationProxy_setGeoid(long jarg1, CoordinateTransformationProxy jarg1_, String jarg3);
    public static final native long TransformationParametersProxy_getSource(long jarg1, TransformationParametersProxy jarg1_);
    public static final native long TransformationParametersProxy_getSourceGlobal(long jarg1, TransformationParametersProxy jarg1_);
    public static final native long TransformationParametersProxy_getTarget(long jarg1, TransformationParametersProxy jarg1_);
    public static final native boolean TransformationResultProxy_getHasGeoidUndulation(long jarg1, TransformationResultProxy jarg1_);
    public static final native boolean TransformationResultProxy_getHasSourceReferenceFrame(long jarg1, TransformationResultProxy jarg1_);
    public static final native boolean TransformationResultProxy_getHasTransformedCoordinates(long jarg1, TransformationResultProxy jarg1_);
    public static final native double CoordinateTransformationProxy_getReferenceEpoch(long jarg1, CoordinateTransformationProxy jarg1_, int jarg3);
    public static final native double TransformationResultProxy_getGeoidUndulation(long jarg1, TransformationResultProxy jarg1_);
    public static final native int CoordinateTransformationProxy_getGlobalEpsgId(long jarg1, CoordinateTransformationProxy jarg1_, int jarg3);
    public static final native int CoordinateTransformationProxy_getISOId(long jarg1, CoordinateTransformationProxy jarg1_, int jarg3);
    public static final native int CoordinateTransformationProxy_getReferenceFrameIDFromGlobalEpsgId(long jarg1, CoordinateTransformationProxy jarg1_, int jarg3);
    public static final native int CoordinateTransformationProxy_getReferenceFrameIdFromName(long jarg1, CoordinateTransformationProxy jarg1_, String jarg3);
    public static final native int TransformationParametersProxy_getTectonicPlate(long jarg1, TransformationParametersProxy jarg1_);
    public static final native long CoordinateTransformationProxy_getDatumList(long jarg1, CoordinateTransformationProxy jarg1_);
    public static final native long CoordinateTransformationProxy_initializeTimeDependentTransformation(long jarg1, CoordinateTransformationProxy jarg1_, double jarg3, double jarg4);
    public static final native long KinematicDatumPtrVector_get(long jarg1, KinematicDatumPtrVector jarg1_, int jarg3);
    public static final native long KinematicDatumPtrVector_size(long jarg1, KinematicDatumPtrVector jarg1_);
    public static final native long TransformationResultProxy_getCoordinates(long jarg1, TransformationResultProxy jarg1_);
    public static final native int KinematicDatumProxy_getEPSGId(long jarg1, KinematicDatumProxy jarg1_);
    public static final native int KinematicDatumProxy_getISOId(long jarg1, KinematicDatumProxy jarg1_);
    public static final native int KinematicDatumProxy_getSystemId(long jarg1, KinematicDatumProxy jarg1_);
    public static final native long new_CoordinateTransformationProxy(String jarg1, String jarg2, String jarg3);
    public static final native long new_ReferenceFrameDefinitionProxy();
    public static final native long new_TDDTCoordinatesProxy(double jarg1, double jarg2, double jarg3);
    public static final native void CoordinateTransformationProxy_setSourceAndTargetReferenceFrames(long jarg1, CoordinateTransformationProxy jarg1_, long jarg3, ReferenceFrameDefinitionProxy jarg3_, long jarg5, ReferenceFrameDefinitionProxy jarg5_, int jarg7);
    public static final native void ReferenceFrameDefinitionProxy_setEpoch(long jarg1, ReferenceFrameDefinitionProxy jarg1_, double jarg3);
    public static final native void ReferenceFrameDefinitionProxy_setReferenceEpoch(long jarg1, ReferenceFrameDefinitionProxy jarg1_, int jarg3);
    public static final native void ReferenceFrameDefinitionProxy_setSystemId(long jarg1, ReferenceFrameDefinitionProxy jarg1_, int jarg3);
    public static final native int CoordinateTransformationProxy_getTectonicPlate(long jarg1, CoordinateTransformationProxy jarg1_, long jarg3, TDDTCoordinatesProxy jarg3_, String jarg5);
    public static final native double TransformationResultProxy_getTargetReferenceEpoch(long jarg1, TransformationResultProxy jarg1_);
    public static final native double TransformationResultProxy_getSourceReferenceEpoch(long jarg1, TransformationResultProxy jarg1_);
    public static final native int TransformationResultProxy_getError(long jarg1, TransformationResultProxy jarg1_);
    public static final native void TDDTectonicPlateVector_add(long jarg1, TDDTectonicPlateVector jarg1_, int jarg2);
    public static final native void delete_TDDTectonicPlateVector(long jarg1);
    public static final native int TDDTectonicPlateVector_get(long jarg1, TDDTectonicPlateVector jarg1_, int jarg2);
    public static final native long TDDTectonicPlateVector_size(long jarg1, TDDTectonicPlateVector jarg1_);
    public static final native long new_TDDTectonicPlateVector();
    public static final native int ReferenceFrameProxy_getReferenceFrameId(long jarg1, ReferenceFrameProxy jarg1_);
    public static final native String ReferenceFrameProxy_getReferenceFrameName(long jarg1, ReferenceFrameProxy jarg1_);
    public static final native int ReferenceFrameProxy_getReferenceGlobalEpsgId(long jarg1, ReferenceFrameProxy jarg1_);
    public static final native int ReferenceFrameProxy_getReferenceISOId(long jarg1, ReferenceFrameProxy jarg1_);
    public static final native double ReferenceFrameProxy_getReferenceEpoch(long jarg1, ReferenceFrameProxy jarg1_);
    public static final native void delete_ReferenceFrameProxy(long jarg1);
    public static final native long CoordinateTransformationProxy_getTectonicPlateNeighbours(long jarg1, CoordinateTransformationProxy jarg1_, long jarg2, TDDTCoordinatesProxy jarg2_);
    public static final native long CoordinateTransformationProxy_transform(long jarg1, CoordinateTransformationProxy jarg1_, long jarg2, TDDTCoordinatesProxy jarg2_, long jarg3, ReferenceFrameDefinitionProxy jarg3_, long jarg4);
}
