/*
 * Exposes one int resource identifier as a compile-time constant inlined by callers.
 */
package resourceids;

public final class ResIdsFirst {
    public static final int resourceId = 2130968887;
}
