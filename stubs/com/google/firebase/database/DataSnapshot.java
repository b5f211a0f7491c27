/*
 * Part of the small working replacement of the Firebase Realtime Database (see FirebaseDatabase):
 * one child's name and value.
 */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Null when the child is missing or null. */
    public <T> T getValue(Class<T> valueType) {
        return value == null || value == JSONObject.NULL ? null : valueType.cast(value);
    }
}
