package org.slf4j.impl;

import logging.LevelLogger;
import logging.LogBackend;

/**
 * slf4j-simple's SimpleLogger (output to System.err or to the file named by the system property
 * org.slf4j.simpleLogger.logFile) with the Android log levels AppLog uses: 2 VERBOSE (slf4j TRACE),
 * 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR.
 */
public class MySimpleLogger extends SimpleLogger implements LogBackend, LevelLogger {

    private static final long serialVersionUID = 1L;

    MySimpleLogger(String name, boolean verbose) {
        super(name);
        if (verbose) {
            currentLogLevel = LOG_LEVEL_TRACE;
        }
    }

    /** Sets the lowest level written, as an Android log level (2 VERBOSE to 6 ERROR). */
    public void setLevel(int androidLevel) {
        switch (androidLevel) {
            case 2:
                currentLogLevel = LOG_LEVEL_TRACE;
                break;
            case 3:
                currentLogLevel = LOG_LEVEL_DEBUG;
                break;
            case 4:
                currentLogLevel = LOG_LEVEL_INFO;
                break;
            case 5:
                currentLogLevel = LOG_LEVEL_WARN;
                break;
            default:
                currentLogLevel = LOG_LEVEL_ERROR;
                break;
        }
    }

    @Override
    public void verbose(String message) {
        trace(message);
    }

    @Override
    public boolean isVerboseEnabled() {
        return isTraceEnabled();
    }
}
