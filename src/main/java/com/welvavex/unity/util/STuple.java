package com.welvavex.unity.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializable tuple of three values with public fields, passed as a dialog argument and read back
 * by the dialog's handlers.
 */
public class STuple<A, B, C> implements Serializable {
    private static final long serialVersionUID = 1L;

    public final A a;
    public final B b;
    public final C c;

    public STuple(A a, B b, C c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof STuple)) return false;
        STuple<?, ?, ?> other = (STuple<?, ?, ?>) o;
        return Objects.equals(a, other.a) && Objects.equals(b, other.b) && Objects.equals(c, other.c);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }
}
