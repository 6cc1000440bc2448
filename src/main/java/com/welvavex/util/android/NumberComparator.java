/*
 * Three-way comparison of two ints, returning -1, 0 or 1 by their order.
 */
package com.welvavex.util.android;

public class NumberComparator {
    public static int compare(int x, int y) {
        if (x < y) {
            return -1;
        } else if (x == y) {
            return 0;
        } else {
            return 1;
        }
    }
}
