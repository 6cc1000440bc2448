package com.welvavex.jtddtransformation.wrapped;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class TDDTransformationErrorProxy {
    public static final TDDTransformationErrorProxy TDDTransformationError_CreateTransformer = new TDDTransformationErrorProxy("TDDTransformationError_CreateTransformer", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_CreateTransformer_get());
    public static final TDDTransformationErrorProxy TDDTransformationError_Empty = new TDDTransformationErrorProxy("TDDTransformationError_Empty", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_Empty_get());
    public static final TDDTransformationErrorProxy TDDTransformationError_Success = new TDDTransformationErrorProxy("TDDTransformationError_Success", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_Success_get());
    public static final TDDTransformationErrorProxy TDDTransformationError_TDTD = new TDDTransformationErrorProxy("TDDTransformationError_TDTD", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_TDTD_get());
    public static final TDDTransformationErrorProxy TDDTransformationError_TransformError = new TDDTransformationErrorProxy("TDDTransformationError_TransformError", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_TransformError_get());
    public static final TDDTransformationErrorProxy TDDTransformationError_UnknownSourceframe = new TDDTransformationErrorProxy("TDDTransformationError_UnknownSourceframe", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_UnknownSourceframe_get());
    public static final TDDTransformationErrorProxy TDDTransformationError_UnknownTargetframe = new TDDTransformationErrorProxy("TDDTransformationError_UnknownTargetframe", TDDTransformationJNI.TDDTransformationErrorProxy_TDDTransformationError_UnknownTargetframe_get());
    private static TDDTransformationErrorProxy[] swigValues = {TDDTransformationError_CreateTransformer, TDDTransformationError_Empty, TDDTransformationError_Success, TDDTransformationError_TDTD, TDDTransformationError_TransformError, TDDTransformationError_UnknownSourceframe, TDDTransformationError_UnknownTargetframe};
    private final String swigName;
    private final int swigValue;

    private TDDTransformationErrorProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static TDDTransformationErrorProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TDDTransformationErrorProxy.class + " with value " + swigValue);
    }
}
