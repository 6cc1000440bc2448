/*
 * Mutable holder of three values in public fields. Missing constructor arguments become null, and
 * equality and hashing use all three fields.
 */
package com.welvavex.unity.util;

public class Triple2<A, B, C>
{

    public Triple2()
    {
        this(null, null, null);
    }

    public Triple2(A first, B second)
    {
        this(first, second, null);
    }

    public Triple2(A first, B second, C third)
    {
        this.a = first;
        this.b = second;
        this.c = third;
    }

    /**
     * The first item.
     */
    public A a;

    /**
     * The second item.
     */
    public B b;

    /**
     * The third item.
     */
    public C c;


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // Triple2.
        if (o == null || getClass() != o.getClass()) return false;

        Triple2 other = (Triple2) o;

        // A null field equals only null in the other object.
        if (a != null ? !a.equals(other.a) : other.a != null) return false;
        //noinspection SimplifiableIfStatement
        if (b != null ? !b.equals(other.b) : other.b != null) return false;
        return !(c != null ? !c.equals(other.c) : other.c != null);

    }

    @Override
    public int hashCode()
    {
        // Null fields count as 0. Example: a, b and c all null give 0; otherwise the result is
        // 31*(31*hash(a)+hash(b))+hash(c).
        int result = a != null ? a.hashCode() : 0;
        result = 31 * result + (b != null ? b.hashCode() : 0);
        result = 31 * result + (c != null ? c.hashCode() : 0);
        return result;
    }

    @Override
    public String toString(){
        // Prints "Tuple" rather than the class name.
        return "Tuple{a="+a+", b="+b+", c="+c+"}";
    }
}
