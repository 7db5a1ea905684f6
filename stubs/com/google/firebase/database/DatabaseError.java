/*
 * Stand-in for Firebase Realtime Database's DatabaseError (the SDK is not served here).
 * The in-memory database never cancels a listener, so nothing creates one; the app shows its message.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
