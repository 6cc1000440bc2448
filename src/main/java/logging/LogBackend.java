package logging;

/**
 * Where AppLog writes its messages, one method a level (Android's VERBOSE to ERROR).
 */
public interface LogBackend {

    void verbose(String message);

    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message);
}
