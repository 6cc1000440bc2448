package logging;

/**
 * A logger that tells which levels it writes, so callers can skip building a message.
 */
public interface LevelLogger {

    boolean isVerboseEnabled();

    boolean isDebugEnabled();
}
