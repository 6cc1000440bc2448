package com.welvavex.jtddtransformation.wrapped;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class RefrenceFrameEpochProxy {
    public static final RefrenceFrameEpochProxy RFE_Current = new RefrenceFrameEpochProxy("RFE_Current", TDDTransformationJNI.RefrenceFrameEpochProxy_RFE_Current_get());
    public static final RefrenceFrameEpochProxy RFE_Reference = new RefrenceFrameEpochProxy("RFE_Reference", TDDTransformationJNI.RefrenceFrameEpochProxy_RFE_Reference_get());
    public static final RefrenceFrameEpochProxy RFE_UserInput = new RefrenceFrameEpochProxy("RFE_UserInput", TDDTransformationJNI.RefrenceFrameEpochProxy_RFE_UserInput_get());
    private static RefrenceFrameEpochProxy[] swigValues = {RFE_Current, RFE_Reference, RFE_UserInput};
    private final String swigName;
    private final int swigValue;

    private RefrenceFrameEpochProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static RefrenceFrameEpochProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + RefrenceFrameEpochProxy.class + " with value " + swigValue);
    }
}
