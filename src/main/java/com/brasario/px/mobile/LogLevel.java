package com.brasario.px.mobile;

/** How much the client logs; each level includes those before it. */
public enum LogLevel {
    NONE,
    INFO,
    DEBUG,
    VERBOSE
}
