package welvavex.jssi.connection;

/**
 * A ConnectionParameterType that names the parameter interface it creates.
 */
public final class ConnectionParameterTypeGeneric<T extends IConnectionParameter> extends ConnectionParameterType
{
    ConnectionParameterTypeGeneric(String name)
    {
        super(name);
    }
}
