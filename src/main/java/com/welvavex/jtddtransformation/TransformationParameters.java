package com.welvavex.jtddtransformation;

import welvavex.jssi.interfaces.gnss.TectonicPlate;

/** The frames a time-dependent transformation was initialized with, and its tectonic plate. */
public class TransformationParameters {
    /** One reference frame of the transformation. */
    public static class ReferenceFrame {
        public int referenceFrameId;
        public String referenceFrameName;
        public int referenceGlobalEpsgId;
        public int referenceISOId;
        public double referenceEpoch;
    }

    public final ReferenceFrame source = new ReferenceFrame();
    public final ReferenceFrame target = new ReferenceFrame();
    public final ReferenceFrame sourceGlobal = new ReferenceFrame();
    public TectonicPlate tectonicPlate;
}
