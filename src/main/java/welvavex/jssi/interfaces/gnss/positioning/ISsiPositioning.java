package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;

/**
 * Provides positioning functionality.
 */
public interface ISsiPositioning extends ISsiInterface {

	/**
	 * Adds position listener.
	 */
	void addPositionListener(IPositionListener listener);

	/**
	 * Removes position listener.
	 */
	void removePositionListener(IPositionListener listener);

	/**
	 * Starts GNSS positioning with given settings. All registered
	 * IPositionListener will be notified about new positions
	 * 
	 * @param settings
	 *            PositioningSettings
	 */
	void startPositioning(PositioningSettings settings);

	/**
	 * Starts GNSS positioning with given settings asynchronously. All
	 * registered IPositionListener will be notified about new positions
	 * 
	 * @param settings
	 *            PositioningSettings
	 */
	void beginStartPositioning(PositioningSettings settings,
			AsyncCallback<Void> callback);

	/**
	 * Stops the GNSS positioning
	 */
	void stopPositioning();

	/**
	 * Stops the GNSS positioning asynchronously
	 */
	void beginStopPositioning(AsyncCallback<Void> callback);

	/**
	 * Check for positioning parameter support for given type.
	 */
	boolean isSupported(PositioningParameterType type);

	/**
	 * List of supported positioning parameter types.
	 */
	Collection<PositioningParameterType> listSupportedPositioningParameterTypes();

	/**
	 * Adds a streaming state changed listener.
	 */
	void addStreamingStateChangedListener(IStreamingStateChangedListener listener);

	/**
	 * Removes a streaming state changed listener
	 */
	void removeStreamingStateChangedListener(IStreamingStateChangedListener listener);

	/**
	 * Checks, if the position(s) are streaming.
	 */
	StreamingState getStreamingState() throws IllegalAccessException, NoSuchFieldException;

	/**
	 * Creates a positioning parameter for the given type.
	 * 
	 * @return
	 *            An instance of IPositioningParameter specific for given
	 *            PositioningParameterType
	 */
	IPositioningParameter createPositioningParameter(PositioningParameterType type);

}
