package com.welvavex.util.android;

public class NumberComparator {
    /**
     * Same contract as Integer.compare: returns -1, 0 or 1.
     */
    public static int compare(int i, int i1) {
        if (i < i1) {
            return -1;
        } else if (i == i1) {
            return 0;
        } else {
            return 1;
        }
    }
}
