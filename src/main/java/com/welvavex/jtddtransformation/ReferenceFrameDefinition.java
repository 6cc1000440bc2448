package com.welvavex.jtddtransformation;

/** A reference frame given by its system id and the epoch to use in it. */
public class ReferenceFrameDefinition {
    private final int systemId;
    private final RefrenceFrameEpoch referenceEpoch;
    private final double epoch;

    public ReferenceFrameDefinition(int systemId, RefrenceFrameEpoch referenceEpoch, double epoch) {
        this.systemId = systemId;
        this.referenceEpoch = referenceEpoch;
        this.epoch = epoch;
    }

    public int getSystemId() {
        return systemId;
    }

    public RefrenceFrameEpoch getReferenceEpoch() {
        return referenceEpoch;
    }

    public double getEpoch() {
        return epoch;
    }
}
