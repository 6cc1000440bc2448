package com.welvavex.util.android.data;

import java.io.Serializable;

/**
 * Bean used to associate a Spinner display value with a Java value.
 */
public interface SpinnerItem<T extends Serializable> extends Serializable {

    /**
     * The value is Serializable so that the whole item can be serialized along with it.
     */
    T getValue();

    String getDisplayValue();
}
