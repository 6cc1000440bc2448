package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Collection;

/**
 * Specific positioning parameter for defining the motion state.
 */
public interface IPositioningParameterMotionState extends
		IPositioningParameter {
	/**
	 * Sets the motion state.
	 * 
	 * @param state
	 *            The motion state to set.
	 */
	public void setState(MotionState state);

	/**
	 * Returns the configured motion state.
	 */
	public MotionState getState();

	/**
	 * Returns all supported motion states.
	 */
	Collection<MotionState> listSupportedMotionStates();

}
