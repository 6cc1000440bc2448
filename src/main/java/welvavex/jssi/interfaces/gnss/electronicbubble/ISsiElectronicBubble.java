/*
 * Declares the electronic bubble service: reading and limiting the calibration age, reading single
 * tilt values, streaming tilt values, and registering listeners for tilt values, bubble state and
 * streaming state. Most operations come in pairs: a blocking call, and a begin-prefixed variant
 * that reports its result or completion through an AsyncCallback, typed Void when there is no
 * value.
 */
package welvavex.jssi.interfaces.gnss.electronicbubble;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.gnss.CalibrationAgeInformation;
import welvavex.jssi.interfaces.gnss.MotionSensorState;
import welvavex.jssi.interfaces.gnss.PositionRate;

public interface ISsiElectronicBubble extends ISsiInterface {

	CalibrationAgeInformation getCalibrationAgeInformation();

	void beginGetCalibrationAgeInformation(
			AsyncCallback<CalibrationAgeInformation> callback);

	/**
	 * Limits how old the calibration may be; the unit is not defined by this interface.
	 */
	void setCalibrationAgeLimit(int calibrationAgeLimitMin);

	void beginSetCalibrationAgeLimit(int calibrationAgeLimitMin,
			AsyncCallback<Void> callback);

	TiltValues getTiltValues();

	void beginGetTiltValues(AsyncCallback<TiltValues> callback);

	void startStreamingTiltValues(PositionRate positionRate);

	void beginStartStreamingTiltValues(PositionRate positionRate,
			AsyncCallback<Void> callback);

	/**
	 * Overload without a PositionRate, so the streaming rate is chosen by the implementation.
	 */
	void startStreamingTiltValues();

	void beginStartStreamingTiltValues(AsyncCallback<Void> callback);

	void stopStreamingTiltValues();

	void beginStopStreamingTiltValues(AsyncCallback<Void> callback);

	void addTiltValuesListener(ITiltValuesListener listener);

	void removeTiltValuesListener(ITiltValuesListener listener);

	void addElectronicBubbleStateListener(IElectronicBubbleStateListener listener);
	
	void removeElectronicBubbleStateListener(IElectronicBubbleStateListener listener);
	
	/**
	 * Declares the checked reflection exceptions, so every caller must catch or propagate
	 * IllegalAccessException and NoSuchFieldException.
	 */
	StreamingState getStreamingState() throws IllegalAccessException, NoSuchFieldException;

	void addStreamingStateChangedListener(IStreamingStateChangedListener listener);

	void removeStreamingStateChangedListener(IStreamingStateChangedListener listener);

	MotionSensorState getElectronicBubbleState();
}
