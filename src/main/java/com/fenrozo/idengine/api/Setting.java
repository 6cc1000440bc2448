package com.fenrozo.idengine.api;

import java.util.List;

/**
 * One setting within a setting group, with the type of the values it takes.
 */
public interface Setting extends Customizable {

    Type getType();

    /** The values a setting takes. */
    interface Type {

        boolean isLegal(Object value);

        Class<?> valueClass();
    }

    /** Numbers from getMin() to getMax(), both included. */
    interface Range<T extends Number> extends Type {

        T getMin();

        T getMax();
    }

    /** One of a list of values. */
    interface Choice<T> extends Type {

        List<T> getChoices();

        Integer getIndex(T choice);
    }
}
