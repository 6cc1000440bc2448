package com.welvavex.jtddtransformation;

/** The outcome of a time-dependent datum transformation. */
public enum TDDTransformationError {
    Success,
    Empty,
    CreateTransformer,
    UnknownSourceframe,
    UnknownTargetframe,
    TDTD,
    TransformError
}
