/*
 * Servo turning of the instrument. A caller picks a supported TurnToParameterType, checks which
 * TurnToFeatureType values that parameter supports, creates the parameter and features, and turns
 * either with one ITurnToParameter or with a TurnToSettings. Each turn and cancel has a blocking
 * form and a begin form taking an AsyncCallback<Void>, and listeners follow turn-to state changes.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiServo extends ISsiInterface
{
	Collection<TurnToParameterType> listSupportedTurnToParameters();
	boolean isTurnToParameterSupported(TurnToParameterType parameterType);
	/**
	 * Takes the parameter type because feature support is listed per parameter type rather than
	 * for the servo as a whole.
	 */
	Collection<TurnToFeatureType> listSupportedTurnToFeatureTypes(TurnToParameterType parameterType);
	boolean isTurnToFeatureSupported(TurnToParameterType parameterType, TurnToFeatureType featureType);
	ITurnToParameter createTurnToParameter(TurnToParameterType parameterType);
	ITurnToFeature createTurnToFeature(TurnToFeatureType featureType);
	void turnTo(ITurnToParameter parameter);
	void beginTurnTo(ITurnToParameter parameter, AsyncCallback<Void> callback);
	void turnTo(TurnToSettings settings);
	void beginTurnTo(TurnToSettings settings, AsyncCallback<Void> callback);
	void cancelTurnTo();
	void beginCancelTurnTo(AsyncCallback<Void> callback);
	void addTurnToStateChangedListener(ITurnToStateChangedListener turnToStateChangedListener);
	void removeTurnToStateChangedListener(ITurnToStateChangedListener turnToStateChangedListener);
	TurnToState getTurnToState();
}
