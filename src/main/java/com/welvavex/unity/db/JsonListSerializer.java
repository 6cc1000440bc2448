/*
 * Turns a list of JSON-capable objects into a single JSON string.
 */
package com.welvavex.unity.db;

import com.welvavex.common.json.IJsonObject;

import java.util.List;

public interface JsonListSerializer<T extends IJsonObject> {
    String toJson(List<T> data);
}
