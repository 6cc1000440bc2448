package com.brasario.px.mobile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON text into maps and lists (and back), for payloads, settings and server responses.
 */
class JsonMapper {

    static final JsonMapper DEFAULT = new JsonMapper();

    Map<String, Object> parseMap(String json) throws IOException {
        if (json == null || json.trim().isEmpty()) {
            return new LinkedHashMap<>();
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new IOException("Not a JSON object: " + json);
            }
            return toMap((JSONObject) value);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A response body: the same as parseMap. */
    Map<String, Object> parseBody(String body) throws IOException {
        return parseMap(body);
    }

    /** A ValueMap of the JSON object text, or an empty one when it cannot be parsed. */
    ValueMap fromJson(String json) {
        try {
            return new ValueMap(parseMap(json));
        } catch (IOException e) {
            return new ValueMap();
        }
    }

    String serialize(Map<String, ?> map) {
        return ValueMap.toJson(map).toString();
    }

    void write(Map<String, ?> map, Writer writer) throws IOException {
        writer.write(serialize(map));
        writer.flush();
    }

    static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrap(json.opt(key)));
        }
        return map;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.opt(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
