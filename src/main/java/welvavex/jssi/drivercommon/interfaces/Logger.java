package welvavex.jssi.drivercommon.interfaces;

/**
 * Log output of a sensor driver (SensorBase.getLogger); a driver may have none.
 */
public abstract class Logger {
    public abstract void trace(String location, String messageFormat, Object... args);

    public abstract void debug(String location, String messageFormat, Object... args);

    public abstract void info(String location, String messageFormat, Object... args);

    public abstract void warning(String location, String messageFormat, Object... args);

    public abstract void error(String location, Exception e, String messageFormat, Object... args);

    /**
     * The outlined form of logger.trace(location, messageFormat, args) that SensorBase.logTrace
     * calls: the slots hold the logger, the location, the format and the arguments; the keys only
     * identify the call site.
     */
    public static void trace(Object[] slots, int key, int check, int identity) {
        ((Logger) slots[0]).trace((String) slots[1], (String) slots[2], (Object[]) slots[3]);
    }
}
