package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Collection;

import welvavex.jssi.interfaces.gnss.PositionRate;

/**
 * Specific positioning parameter for defining the observation rate.
 */
public interface IPositioningParameterRate extends IPositioningParameter {
	/**
	 * Sets the position rate.
	 * 
	 * @param rate
	 *            The position rate to set.
	 */
	public void setRate(PositionRate rate);

	/**
	 * Returns the configured positioning rate.
	 */
	public PositionRate getRate();

	/**
	 * Returns all supported position rates
	 */
	public Collection<PositionRate> listSupportedPositionRates();
}
