/*
 * Stand-in for Firebase Authentication's AuthResult (the sign-in service is not rebuilt here):
 * what a completed sign-in answers. The app reads nothing from it.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
