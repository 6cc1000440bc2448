package welvavex.jssi.interfaces.gnss.rtk;

/** The reference frame a datum transformation converts into. */
public interface IReferenceFrame {
    void setReferenceFrameID(int referenceFrameId);

    void setReferenceFrameEpoch(ReferenceFrameEpoch referenceFrameEpoch);
}
