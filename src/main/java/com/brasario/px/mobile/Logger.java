package com.brasario.px.mobile;

import android.util.Log;

/**
 * The client's log: messages at or above its level go to the Android log under "BrasarioPX"
 * (with a sub-tag per component); the error reporter is shared by every sub-log.
 */
public class Logger {

    final LogLevel logLevel;
    final ErrorReporter errorReporter;
    private final String tag;

    private Logger(String tag, LogLevel logLevel, ErrorReporter errorReporter) {
        this.tag = tag;
        this.logLevel = logLevel;
        this.errorReporter = errorReporter;
    }

    public static Logger with(LogLevel level) {
        return new Logger("BrasarioPX", level, new ErrorReporter());
    }

    public Logger subLog(String name) {
        return new Logger(tag + "-" + name, logLevel, errorReporter);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public void verbose(String format, Object... args) {
        if (logLevel.ordinal() >= LogLevel.VERBOSE.ordinal()) {
            Log.v(tag, format(format, args));
        }
    }

    public void debug(String format, Object... args) {
        if (logLevel.ordinal() >= LogLevel.DEBUG.ordinal()) {
            Log.d(tag, format(format, args));
        }
    }

    public void info(String format, Object... args) {
        if (logLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            Log.i(tag, format(format, args));
        }
    }

    public void error(Throwable error, String format, Object... args) {
        if (logLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            Log.e(tag, format(format, args), error);
        }
    }
}
