package welvavex.jssi.connection;

/**
 * The kind of link a sensor is connected over.
 */
public enum ConnectionType
{
    Bluetooth
}
