package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Represents sigma information.
 */
public interface IPositionSigmaObservation extends IGNSSObservation {
	/**
	 * Sigma of Easting.
	 */
	double getSigmaEast();

	/**
	 * Sigma of Northing.
	 */
	double getSigmaNorth();

	/**
	 * Sigma of Height.
	 */
	double getSigmaHeight();

	/**
	 * Covariance from North to East.
	 */
	double getCovarianceNE();

	/**
	 * Semi major axis of the uncertainty ellipse on Easting Versus Northing.
	 */
	double getSemiMajorAxis();

	/**
	 * Semi minor axis of the uncertainty ellipse on Easting Versus Northing.
	 */
	double getSemiMinorAxis();

	/**
	 * Orientation of the uncertainty ellipse on Easting Versus Northing.
	 */
	double getOrientation();
}
