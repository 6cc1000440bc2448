package com.welvavex.common.util;

import com.welvavex.common.Platform;
import com.welvavex.util.android.FileErrorCode;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import logging.LogBackend;
import org.slf4j.impl.MySimpleLogger;
import org.slf4j.impl.MySimpleLoggerFactory;
import text.StringUtils2;

/**
 * Wrapper for the java logging mechanism
 */
public class AppLog {

    public interface LogSink {
        public void write(int logLevel, String message);
    }

    private static LogBackend logger = null;

    private static int minLevel = 0;

    public static LogSink logSink;

    private static String logTag = "App";

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * Builds up a log message suitable for logging a DbId or object reference. The Id may be null;
     * within the message will be added just the id. The name may be null or empty; if present, it
     * is appended in quotes, and if an <b>id is also present</b>, in parentheses.
     * 
     * @param id Optional id (object reference) to include in the message
     * @param name Optional object name to include in the message
     * @return Resulting log message
     */
    public static String buildLogMessage(Object id, Long idLong, String name) {
        boolean hasId = id != null;
        StringBuilder sb = new StringBuilder();
        if (hasId) {
            sb.append(String.valueOf(id));
        }
        if (idLong != null) {
            sb.append("[");
            sb.append(idLong);
            sb.append("]");
        }
        if (!StringUtils2.isEmpty(name)) {
            if (hasId) {
                sb.append(" (");
            }
            sb.append("'");
            sb.append(name);
            sb.append("'");
            if (hasId) {
                sb.append(")");
            }
        }
        return sb.toString();
    }

    public static String buildLogMessageNoId(Object name, String id) {
        return buildLogMessage(name, null, id);
    }

    public static String buildLogMessageForId(long id, String name) {
        return buildLogMessageNoId(id == -1 ? "" : String.valueOf(id), name);
    }

    public static String buildLogMessageForBoxedId(Long id, String name) {
        return buildLogMessageNoId(id == null ? "" : id.toString(), name);
    }

    public static void logVerbose(String message) {
        log(2, message, null, false);
    }

    public static void logVerboseWithException(String message, Throwable t) {
        log(2, message, t, false);
    }

    public static void logError(String message) {
        log(5, message, null, false);
    }

    public static void logErrorWithException(String message, Throwable t) {
        log(5, message, t, false);
    }

    public static void logErrorToUser(String message) {
        log(5, message, null, true);
    }

    private static void dispatchLog(int level, String message, boolean showToast) {
        writeLog(level, message, showToast);
    }

    public static void logDebug(String message) {
        log(3, message, null, false);
    }

    public static void logDebugWithException(String message, Throwable t) {
        log(3, message, t, false);
    }

    public static void logFatal(String message) {
        log(6, message, null, false);
    }

    public static void logFatalWithException(String message, Throwable t) {
        log(6, message, t, false);
    }

    public static void initLogger(boolean enableVerbose) {
        logger = new MySimpleLoggerFactory(enableVerbose).getLogger("LOG", enableVerbose);
    }

    public static void logFatalToUser(String message) {
        log(6, message, null, true);
    }

    public static void logFatalWithExceptionToUser(String message, Throwable t) {
        log(6, message, t, true);
    }

    public static File getLogDirectory() {
        return new File(Platform.getInstance().getExternalDir(), "");
    }

    public static File getLogBackupFile() {
        return new File(Platform.getInstance().getExternalDir(), "WelvavexUnity.bak.txt");
    }

    public static File getConsoleBackupFile() {
        return new File(Platform.getInstance().getExternalDir(), "console.bak.txt");
    }

    public static File getConsoleFile() {
        return new File(Platform.getInstance().getExternalDir(), "console.txt");
    }

    public static File getLogFile() {
        return new File(Platform.getInstance().getExternalDir(), "WelvavexUnity.txt");
    }

    /** @return The minimum log level that will be recorded */
    public static int getMinLevel() {
        return minLevel;
    }

    /**
     * @param t the Throwable to convert to a string
     * @return The stack trace as a string; empty if <code>t</code> is null or caused by an
     *         {@link UnknownHostException}
     */
    public static String stackTraceToString(Throwable t) {
        if (t == null) {
            return "";
        }
        Throwable unknownHost = t;
        boolean found = false;
        while (unknownHost != null) {
            if (unknownHost instanceof UnknownHostException) {
                found = true;
            }
            unknownHost = unknownHost.getCause();
        }
        if (found) {
            return "";
        }
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        t.printStackTrace(pw);
        pw.flush();
        return errors.toString();
    }

    public static void logInfo(String message) {
        log(4, message, null, false);
    }

    /** Notes in the log that a screen was shown. */
    public static void logScreenView(Object screen, String screenName) {
        logInfo("Screen view: " + screenName);
    }

    public static void logInfoWithException(String message, Throwable t) {
        log(4, message, t, false);
    }

    /**
     * Called when log initialized/re-initialized. Rotate logs, and setup default message levels,
     * and initialize logger
     */
    public static void rotateLogs() {
        setLogTag("WelvavexUnity");
        File logFile = getLogFile();
        File bakFile = getLogBackupFile();
        renameLogFile(new File(logFile.getParentFile(), "WelvavexUnity.log"), logFile);
        renameLogFile(new File(bakFile.getParentFile(), "WelvavexUnity.bak"), bakFile);

        boolean enableVerbose = !rotateLogIfLarge(logFile, bakFile);
        initLogger(enableVerbose);
        setMinLevel(4);

    }

    public static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    private static void log(int level, String message, Throwable t, boolean errorToUser) {
        if (isLoggable(level)) {
            String stackTrace = (t == null) ? "" : " : " + t.getMessage() + "\n"
                    + stackTraceToString(t);
            dispatchLog(level, message + stackTrace, errorToUser);
        }
    }

    public static void writeLog(int level, String message, boolean errorToUser) {
        if (logger != null) {
            switch (level) {
                case 2:
                    logger.verbose(message);
                    break;
                case 3:
                    logger.debug(message);
                    break;
                case 5:
                    logger.warn(message);
                    break;
                case 4:
                    logger.info(message);
                    break;
                default:
                    logger.error(message);
                    break;
            }
        }
        if (logSink != null && level >= getMinLevel()) {
            logSink.write(level, message);
        }

        if (errorToUser) {
            Platform.getInstance().showToastText(message, 1);
        }
    }

    /**
     * Ignores the specified ID
     * 
     * @param id Optional id (object reference) to include in the message
     * @param name Optional object name to include in the message
     */
    public static void ignore(Object id, String name) {
        // This method intentionally left blank
    }

    /**
     * Rename a log file. Will not happen if a file <b>already exists</b> with the target name
     * 
     * @param from from file
     * @param to rename target file
     */
    public static void renameLogFile(File from, File to) {
        if (from.exists() && !to.exists()) {
            from.renameTo(to);
        }
    }

    /**
     * Rotate the current log to the back-up file if it is at least 5 Mb.
     * 
     * @param logFile File to rotate to back-up file
     * @param bakFile Destination of rotated, back-up file
     * @return <code>true</code> if file rotated away
     */
    public static boolean rotateLogIfLarge(File logFile, File bakFile) {
        final long LOG_ROTATE_BYTES = 5 * 1024 * 1024; // 5 meg
        boolean rotated = false;
        if (logFile.exists()) {

            final long size = logFile.length();
            if (isLoggable(3)) {
                logDebug("Initialise log file '" + logFile + "' with size " + size + " bytes");
            }
            if (size >= LOG_ROTATE_BYTES) {
                logInfo("Rotating log file '" + logFile + "' at size " + size + " bytes");
                FileErrorCode errorCode = FileUtils.getInstance().copyFile(logFile, bakFile, true,
                        null, null);
                if (FileErrorCode.SUCCESS != errorCode) {
                    logFatal(errorCode
                            + " error rotating log file. Previous log will be wiped.");
                }
                rotated = true;
            }
        }
        return rotated;
    }

    public static void setDebugEnabled(boolean debug) {
        if (logger instanceof MySimpleLogger) {
            if (debug) {
                logInfo("Setting log level to DEBUG");
                ((MySimpleLogger) logger).setLevel(3);
            } else {
                logInfo("Setting log level to INFO");
                ((MySimpleLogger) logger).setLevel(4);
            }
        }
    }

    public static void setMinLevel(int minLevel) {
        AppLog.minLevel = minLevel;
    }
}
