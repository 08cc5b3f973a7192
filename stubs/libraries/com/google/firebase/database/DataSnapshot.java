// Stand-in for Firebase Realtime Database's DataSnapshot (library not served here): wraps the org.json value read
// from the database; getValue() gives String, Long, Double, Boolean, Map or List as Firebase does.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) children.add(child(keys.next()));
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) children.add(child(String.valueOf(i)));
        }
        return children;
    }

    public DataSnapshot child(String path) {
        // The whole path is taken as one key or index, so "a/b" looks up a key literally named
        // a/b, unlike Firebase, which follows slash-separated relative paths.
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(path)
                : value instanceof JSONArray && path.matches("\\d+") ? ((JSONArray) value).opt(Integer.parseInt(path)) : null;
        return new DataSnapshot(child);
    }

    public Object getValue() {
        return toValue(value);
    }

    private static Object toValue(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, toValue(((JSONObject) json).opt(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toValue(((JSONArray) json).opt(i)));
            return list;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        return json == JSONObject.NULL ? null : json;
    }
}
