package welvavex.jssi.interfaces.totalstation.correction;

import welvavex.jssi.interfaces.correction.IInstrumentError;

/**
 * Represents the collimation error of an instrument.
 */
public interface ICollimationError extends IInstrumentError{
    /**
     * Gets the horizontal angle of a collimation error.
     * @return The horizontal angle.
     */
    public double getHorizontalAngle();
    /**
     * Gets the vertical angle of a collimation error.
     * @return The vertical angle.
     */
    public double getVerticalAngle();
}
