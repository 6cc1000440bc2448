package welvavex.jssi.interfaces.gnss.datalog;

/**
 * A LoggingInfoType that names the interface it stands for.
 */
public final class LoggingInfoTypeGeneric<T> extends LoggingInfoType {
    LoggingInfoTypeGeneric(String name) {
        super(name);
    }
}
