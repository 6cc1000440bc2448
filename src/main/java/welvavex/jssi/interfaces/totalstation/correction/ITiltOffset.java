package welvavex.jssi.interfaces.totalstation.correction;

import welvavex.jssi.interfaces.correction.IInstrumentError;

/**
 * Represents the tilt offset of an instrument.
 */
public interface ITiltOffset extends IInstrumentError {
    /**
     * Gets the trunnion component of the tilt offset.
     * @return The trunnion component.
     */
    public double getTrunnion();
    /**
     * Gets the sighting component of the tilt offset.
     * @return The sighting component.
     */
    public double getSighting();
}
