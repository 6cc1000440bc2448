package com.brasario.px.mobile;

/** The time, in milliseconds; a test can give its own. */
class Clock {

    long now() {
        return System.currentTimeMillis();
    }
}
