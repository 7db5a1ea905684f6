/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (the SDK is not served here):
 * a path in the in-memory FirebaseDatabase, with the reads and writes the app makes there.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a node's key path and hands reads, writes and listeners to FirebaseDatabase; push keys are
 * a dash plus a number, not the SDK's 20-character keys.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getRef() {
        return this;
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public void setValue(Object value) {
        database.write(this, value);
    }

    public void removeValue() {
        database.write(this, null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(listener);
    }
}
