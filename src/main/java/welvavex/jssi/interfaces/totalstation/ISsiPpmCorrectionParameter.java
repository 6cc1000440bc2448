package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiPpmCorrectionParameter extends ISsiInterface {
    double getCarrierWaveLength();

    double getRefractiveIndex();
}
