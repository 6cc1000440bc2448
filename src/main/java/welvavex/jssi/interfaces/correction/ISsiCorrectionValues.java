package welvavex.jssi.interfaces.correction;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiCorrectionValues extends ISsiInterface {
    <T extends IInstrumentError> T getError(Class<T> errorClass);
}
