package welvavex.jssi.interfaces.totalstation.correction;

import welvavex.jssi.interfaces.correction.IInstrumentError;

/**
 * Represents the trunnion axis error of an instrument.
 */
public interface ITrunnionAxisError extends IInstrumentError {
    /**
     * Gets the angle of the trunnion axis error.
     * @return The angle.
     */
    public double getAngle();
}
