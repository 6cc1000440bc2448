package org.slf4j.impl;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Makes one MySimpleLogger a name. Loggers made by getLogger(String) start verbose when the
 * factory was made verbose.
 */
public class MySimpleLoggerFactory implements ILoggerFactory {

    private final boolean verbose;

    private final ConcurrentMap<String, MySimpleLogger> loggers = new ConcurrentHashMap<>();

    public MySimpleLoggerFactory(boolean verbose) {
        this.verbose = verbose;
        // Reads the org.slf4j.simpleLogger.* settings (output file among them) once, before the
        // first logger is made, as slf4j-simple's own factory does.
        SimpleLogger.lazyInit();
    }

    @Override
    public Logger getLogger(String name) {
        return getLogger(name, verbose);
    }

    public MySimpleLogger getLogger(String name, boolean verbose) {
        MySimpleLogger logger = loggers.get(name);
        if (logger == null) {
            MySimpleLogger created = new MySimpleLogger(name, verbose);
            logger = loggers.putIfAbsent(name, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }
}
