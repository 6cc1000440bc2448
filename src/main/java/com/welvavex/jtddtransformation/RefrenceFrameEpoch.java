package com.welvavex.jtddtransformation;

/** Which epoch of a reference frame a definition uses. */
public enum RefrenceFrameEpoch {
    Current,
    Reference,
    UserInput
}
