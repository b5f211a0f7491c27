/*
 * Part of the small working replacement of the Firebase Realtime Database (see FirebaseDatabase):
 * a reference to the root or to one of its children.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String key;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String key) {
        this.key = key;
    }

    /** The contents are one JSON object, so children of the root are all there is. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(pathString);
    }

    /**
     * Delivers this child's current value to onDataChange on the main thread, or calls
     * onCancelled when the contents can't be read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Object value;
                try {
                    String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
                    value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)),
                            StandardCharsets.UTF_8)).opt(key);
                } catch (Exception e) {
                    Log.w("FirebaseDatabase", "contents not read from -D"
                            + FirebaseDatabase.FILE_PROPERTY, e);
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(key, value));
            }
        });
        return listener;
    }

    /** A removed listener gets no value that is still to be delivered. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
