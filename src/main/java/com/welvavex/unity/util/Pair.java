package com.welvavex.unity.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two values with public fields; serializable, so it can travel as a dialog argument.
 */
public class Pair<A, B> implements Serializable {
    private static final long serialVersionUID = 1L;

    public final A a;
    public final B b;

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(a, other.a) && Objects.equals(b, other.b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ")";
    }
}
