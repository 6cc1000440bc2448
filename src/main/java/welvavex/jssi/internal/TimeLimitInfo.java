/*
 * Mutable holder of three public ints, with no logic or validation.
 */
package welvavex.jssi.internal;

public final class TimeLimitInfo
{
        public int first;

        public int second;

        public int third;
}
