package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Represents geoid undulation observations.
 */
public interface IGeoidUndulationObservation extends IGNSSObservation {
	/**
	 * Returns the geoid undulation.
	 */
	double getDeviation();

	/**
	 * Returns the geoid model.
	 */
	String getGeoidModel();
}
