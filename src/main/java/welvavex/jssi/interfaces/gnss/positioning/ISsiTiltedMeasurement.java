package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;

/**
 * Unlike ISsiPositioning, startPositioning here takes no PositioningSettings.
 */
public interface ISsiTiltedMeasurement extends ISsiInterface {
	void addPositionListener(IPositionListener listener);

	void removePositionListener(IPositionListener listener);

	/**
	 * Starts GNSS positioning. All registered IPositionListener will be
	 * notified about new positions
	 */
	void startPositioning();

	/**
	 * Starts GNSS positioning asynchronously. All registered
	 * IPositionListener will be notified about new positions
	 */
	void beginStartPositioning(AsyncCallback<Void> callback);

	/**
	 * Stops the GNSS positioning
	 */
	void stopPositioning();

	/**
	 * Stops the GNSS positioning asynchronously
	 */
	void beginStopPositioning(AsyncCallback<Void> callback);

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
	 * Asynchronous form of getTiltSensorCalibrationState despite the different name. The state is
	 * reported through the callback.
	 */
	void beginGetCalibrationState(AsyncCallback<TiltSensorCalibrationState> callback);

	TiltSensorCalibrationState getTiltSensorCalibrationState();
}
