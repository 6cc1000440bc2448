package org.slf4j.impl;

import android.util.Log;

import logging.LevelLogger;
import logging.LogBackend;

/**
 * Logger writing to the Android log under one tag, from a minimum level on (levels as in
 * android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error).
 */
public class MySimpleLogger implements LogBackend, LevelLogger {

    private final String tag;
    private volatile int minLevel;

    public MySimpleLogger(String tag, int minLevel) {
        this.tag = tag;
        this.minLevel = minLevel;
    }

    /**
     * Sets the minimum level written.
     */
    public void L(int minLevel) {
        this.minLevel = minLevel;
    }

    private void write(int level, String message) {
        if (level >= minLevel) {
            Log.println(level, tag, message);
        }
    }

    @Override
    public void verbose(String message) {
        write(Log.VERBOSE, message);
    }

    @Override
    public void debug(String message) {
        write(Log.DEBUG, message);
    }

    @Override
    public void info(String message) {
        write(Log.INFO, message);
    }

    @Override
    public void warn(String message) {
        write(Log.WARN, message);
    }

    @Override
    public void error(String message) {
        write(Log.ERROR, message);
    }

    @Override
    public boolean isVerboseEnabled() {
        return minLevel <= Log.VERBOSE;
    }

    @Override
    public boolean isDebugEnabled() {
        return minLevel <= Log.DEBUG;
    }
}
