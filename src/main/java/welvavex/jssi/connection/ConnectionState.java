package welvavex.jssi.connection;

/**
 * State of a communicator or sensor connection.
 */
public enum ConnectionState
{
    Idle,
    Connecting,
    Connected,
    Ready,
    Disconnecting,
    Disconnected,
    LinkDown,
    Error
}
