/*
 * Declares the joystick contract: callers check or list supported turn types, get an IJoystickTurn
 * from createTurn, start or stop it either directly or with an AsyncCallback, and can read the
 * TurningState or register listeners for its changes.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiJoystick extends ISsiInterface
{
   void addTurningStateChangedListener(ITurningStateChangedListener listener);

   void beginStartJoystick(IJoystickTurn turn, AsyncCallback<Void> callback);

   void beginStopJoystick(AsyncCallback<Void> callback);

   IJoystickTurn createTurn(JoystickTurnType turnType);

   TurningState getTurningState();

   boolean isTurnTypeSupported(JoystickTurnType turnType);

   Collection<JoystickTurnType> listSupportedTurnTypes();

   void removeTurningStateChangedListener(ITurningStateChangedListener listener);

   void startJoystick(IJoystickTurn turn);

   void stopJoystick();
}
