package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.gnss.TectonicPlate;

/** The reference system a position is given in: its epoch and tectonic plate. */
public interface IReferenceSystem {
    Double getEpoch();

    TectonicPlate getTectonicPlate();
}
