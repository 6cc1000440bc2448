package welvavex.jssi.interfaces.totalstation.joystick;

public enum TurningState {
    NotTurning,
    Starting,
    Stopping,
    Turning
}
