package welvavex.jssi.interfaces.gnss.datalog;

/**
 * A LogParameterType that names the interface it stands for.
 */
public final class LogParameterTypeGeneric<T> extends LogParameterType {
    LogParameterTypeGeneric(String name) {
        super(name);
    }
}
