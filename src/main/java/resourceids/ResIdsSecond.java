/*
 * Holds one int resource identifier as a compile-time constant, inlined into callers.
 */
package resourceids;

public final class ResIdsSecond {
    public static final int resourceId = 2131952795;
}
