package logging;

/**
 * A logger that tells whether a level is on before a message is built.
 */
public interface LevelLogger {

    boolean isVerboseEnabled();

    boolean isDebugEnabled();
}
