package com.welvavex.common.db;

// Provides a set operation for a field name/value pair
public interface ValueSetter<T> {

    public T setValue(String fieldName, Object value);
}
