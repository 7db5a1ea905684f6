/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (the SDK is not served here):
 * the data at one path of the in-memory FirebaseDatabase as it was when it was read.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String path) {
        return descend(ref.child(path));
    }

    /** The snapshot of a place under this one. */
    DataSnapshot descend(DatabaseReference target) {
        Object node = value;
        for (String key : target.path.subList(ref.path.size(), target.path.size())) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(target, node);
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    /** Converts the data to the given class (numbers between their types, maps into objects). */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }
}
