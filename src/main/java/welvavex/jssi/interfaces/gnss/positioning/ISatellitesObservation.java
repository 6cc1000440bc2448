package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Some information about satellites.
 */
public interface ISatellitesObservation extends IGNSSObservation {
	/** Returns the number of satellites */
	int getNumberOfSatellites();

	/**
	 * Returns the number of tracked satellites.
	 */
	int getNumberOfTrackedSatellites();
}
