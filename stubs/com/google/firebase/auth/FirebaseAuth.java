/*
 * Stand-in for Firebase Authentication (the sign-in service is not rebuilt here): it accepts the
 * account it is given and answers with a completed Task; signOut() forgets that account.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private String signedInEmail;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        signedInEmail = email;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    public void signOut() {
        signedInEmail = null;
    }
}
