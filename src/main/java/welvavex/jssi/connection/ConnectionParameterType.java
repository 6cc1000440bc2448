package welvavex.jssi.connection;

/**
 * The kinds of connection parameter a sensor can create (ISensor.createConnectionParameter). Each
 * constant is typed with the parameter interface it creates.
 */
public abstract class ConnectionParameterType
{
    public static final ConnectionParameterTypeGeneric<IConnectionParameterAndroidServiceSettings> AndroidServiceSettings =
            new ConnectionParameterTypeGeneric<>("AndroidServiceSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterBluetoothSettings> BluetoothSettings =
            new ConnectionParameterTypeGeneric<>("BluetoothSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameter> DiagnosticSettings =
            new ConnectionParameterTypeGeneric<>("DiagnosticSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterPin> Pin =
            new ConnectionParameterTypeGeneric<>("Pin");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterRadioSettings> RadioSettings =
            new ConnectionParameterTypeGeneric<>("RadioSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterSerialNumber> SerialNumber =
            new ConnectionParameterTypeGeneric<>("SerialNumber");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterSerialSettings> SerialSettings =
            new ConnectionParameterTypeGeneric<>("SerialSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterTCPIPSettings> TCPIPSettings =
            new ConnectionParameterTypeGeneric<>("TCPIPSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterUSBSettings> USBSettings =
            new ConnectionParameterTypeGeneric<>("USBSettings");
    public static final ConnectionParameterTypeGeneric<IConnectionParameterWifiSettings> WifiSettings =
            new ConnectionParameterTypeGeneric<>("WifiSettings");

    private final String name;

    ConnectionParameterType(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
