package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Represents ground position observations.
 */
public interface IGroundCoordinateObservation extends ICoordinateObservation {
	/** Returns the type of the ground position. */
	GroundPositionType getGroundPositionType();

}
