/*
 * Stand-in for Firebase Realtime Database (the SDK and its server are not to be had here):
 * one in-memory JSON tree for the whole process, starting empty. Writes replace the maps along
 * their path, so a DataSnapshot keeps the data as it was when it was taken. Listeners are called
 * on the main Looper, after the call that registered them or that wrote has returned.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private long lastPushKey;
    private final Map<ValueEventListener, DatabaseReference> watchers = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    String nextPushKey() {
        lastPushKey = Math.max(lastPushKey + 1, System.currentTimeMillis());
        return "-" + lastPushKey;
    }

    DataSnapshot snapshot(DatabaseReference ref) {
        return new DataSnapshot(getReference(), root).descend(ref);
    }

    void write(DatabaseReference ref, Object value) {
        root = put(root, ref.path, 0, normalize(MAPPER.convertValue(value, Object.class)));
        for (Map.Entry<ValueEventListener, DatabaseReference> watcher : watchers.entrySet()) {
            List<String> watched = watcher.getValue().path;
            if (isPrefix(watched, ref.path) || isPrefix(ref.path, watched)) {
                deliver(watcher.getValue(), watcher.getKey());
            }
        }
    }

    void watch(DatabaseReference ref, ValueEventListener listener) {
        watchers.put(listener, ref);
        deliver(ref, listener);
    }

    void unwatch(ValueEventListener listener) {
        watchers.remove(listener);
    }

    void deliver(final DatabaseReference ref, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot(ref));
            }
        });
    }

    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = put(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Stores numbers as the server does (whole numbers as Long) and drops empty maps. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        return value;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
