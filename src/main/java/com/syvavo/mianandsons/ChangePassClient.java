/*
 * Lets a client set a new password. onCreate binds the two password fields and the button, and
 * points mUsersRef at the "users" node. onClick checks the entry and writes it. The user key comes
 * from the "msNumber" intent extra, which the launching screen must supply.
 */
package com.syvavo.mianandsons;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ChangePassClient extends AppCompatActivity implements View.OnClickListener {

    private Button changePassword;
    private EditText newPass,newPassConfirm;
    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_client);
        changePassword = (Button) findViewById(R.id.changePasswordClientBtn);
        newPass = (EditText) findViewById(R.id.newPassClient);
        newPassConfirm = (EditText) findViewById(R.id.confirmNewPassClient);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        changePassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The strings must be exactly equal, so "abc123" and "abc123 " count as a mismatch and
        // lead to the else branch.
        if (newPass.getText().toString().equals(newPassConfirm.getText().toString())) { //both entered passwords match
            // The length check runs only after the two entries match, so a short mismatched pair
            // gets the mismatch message. Typing "abc" twice shows this toast and writes nothing.
            if(newPass.getText().toString().length()<6){ //checking if the new password is less than 6 characters
                Toast taost = Toast.makeText(getApplicationContext(), "Password Must be 6 characters long!", Toast.LENGTH_SHORT); //new taost message
                taost.show(); //show toast
            }
            else {
                String msNumber = getIntent().getStringExtra("msNumber");
                // Overwrites users/<msNumber>/password with the entered text as typed. finish()
                // does not wait for the write to complete.
                mUsersRef.child(msNumber).child("password").setValue(newPass.getText().toString());
                finish();
            }
        }

        else { //Creating a Toast if the entered passwords don't match
            Toast taost = Toast.makeText(getApplicationContext(), "New password don't match with re-enter new password!", Toast.LENGTH_SHORT); //new taost message
            taost.show(); //show toast
        }

    }
}
