package org.slf4j.impl;

import android.util.Log;

/**
 * Makes the loggers (AppLog, BaseDao). Verbose output is on only where both the factory and the
 * logger ask for it; otherwise a logger starts at debug.
 */
public class a_2 {

    private final boolean verbose;

    public a_2(boolean verbose) {
        this.verbose = verbose;
    }

    public MySimpleLogger a(String name, boolean verbose) {
        return new MySimpleLogger(name, this.verbose && verbose ? Log.VERBOSE : Log.DEBUG);
    }
}
