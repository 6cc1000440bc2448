/*
 * Names a default column value and gives it in string, long, double and byte-array form for
 * whichever storage type a column uses.
 */
package com.welvavex.common.db;

/**
 * <pre>
 *     An enumeration of possible column value defaults.
 * </pre>
 */
public enum SqliteDefault {
    NULL, EMPTY, SPECIAL, CURRENT, POSITIVE;

    public String stringValue() {
        switch (this) {
        case NULL:
            return null;
        case EMPTY:
            return "";
        case SPECIAL:
            return "SPECIAL";
        case CURRENT:
            // CURRENT reads the clock on every call, so two calls a millisecond apart give
            // different defaults; the value is fixed only when the caller takes it.
            return String.valueOf(System.currentTimeMillis());
        case POSITIVE:
            // POSITIVE gives an empty string here but 1 from longValue and doubleValue.
            return "";
        // Reached only if a constant is added without a case in this switch.
        default:
            throw new IllegalArgumentException("Unexpected enum type: " + this);
        }
    }

    public Long longValue() {
        switch (this) {
        case NULL:
            return null;
        case EMPTY:
            return 0L;
        case SPECIAL:
            return -1L;
        case CURRENT:
            return System.currentTimeMillis();
        case POSITIVE:
            return 1L;
        default:
            throw new IllegalArgumentException("Unexpected enum type: " + this);
        }
    }

    public Double doubleValue() {
        switch (this) {
        case NULL:
            return null;
        case EMPTY:
            return 0.0;
        case SPECIAL:
            return -1.0;
        case CURRENT:
            return Double.valueOf(System.currentTimeMillis());
        case POSITIVE:
            return 1.0;
        default:
            throw new IllegalArgumentException("Unexpected enum type: " + this);
        }
    }

    public byte[] byteArrayValue() {
        switch (this) {
        case NULL:
            return null;
        case EMPTY:
            // Each non-NULL default is an empty array, a new one per call.
            return new byte[0];
        case SPECIAL:
            return new byte[0];
        case CURRENT:
            return new byte[0];
        case POSITIVE:
            return new byte[0];
        default:
            throw new IllegalArgumentException("Unexpected enum type: " + this);
        }
    }

}
