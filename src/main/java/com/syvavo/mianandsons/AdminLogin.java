/*
 * Lets an administrator sign in with an email and password through FirebaseAuth, then opens the
 * client list (ViewMSNumbers). onCreate binds the two text fields and the button, takes the shared
 * FirebaseAuth instance and registers the activity as the button's click listener, so it must run
 * before any onClick. onClick refuses the attempt with a toast when either field is empty;
 * otherwise it starts the sign-in and waits for its completion callback. On success that callback
 * starts ViewMSNumbers, and on failure it shows a toast.
 */
package com.syvavo.mianandsons;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class AdminLogin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and null until then; onClick reads the current text of both fields on
     * every click.
     */
    private EditText email, password;
    private Button adminLogInBtn;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        email = (EditText) findViewById(R.id.adminEmail);
        password = (EditText) findViewById(R.id.adminPassword);
        adminLogInBtn = (Button) findViewById(R.id.adminLoginBtn);

        mAuth = FirebaseAuth.getInstance();

        // The activity is the only click listener it registers, so onClick does not check which
        // view was clicked.
        adminLogInBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked, so a field holding just spaces passes and goes on to sign-in.
        if (email.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter Valid Email and Password!", Toast.LENGTH_SHORT);
            taost.show();
        } else {
            // The result arrives later through the listener, not as a return value; this activity
            // is not finished, so going back from the client list returns here.
            mAuth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // AdminLogin.this is needed because plain this inside the
                                // anonymous listener is the listener, not an activity.
                                startActivity(new Intent(AdminLogin.this, ViewMSNumbers.class));
                            } else {
                                Toast taost = Toast.makeText(getApplicationContext(), "Admin login failed!", Toast.LENGTH_SHORT);
                                taost.show();
                            }
                        }
                    });
        }
    }
}
