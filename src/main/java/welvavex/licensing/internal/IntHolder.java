/*
 * A mutable holder for one int, so every holder of the same instance sees each write to value.
 */
package welvavex.licensing.internal;

public final class IntHolder {
    public int value;
}
