/*
 * Stand-in for Firebase Realtime Database's DatabaseError (the SDK is not served here).
 * The in-memory database never cancels a listener, so nothing creates one; the app only names the type.
 */
package com.google.firebase.database;

public class DatabaseError {
}
