package welvavex.jssi.interfaces;

/**
 * What a sensor does when it is disconnected.
 */
public enum DisconnectMode {
    KeepRunning,
    Restart,
    ShutDown,
    RestartCommunication
}
