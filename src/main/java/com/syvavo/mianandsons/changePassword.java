/*
 * Sets a new password for the record whose MS number arrives as the launching intent's "msNumber"
 * extra. A click checks that both fields match and that the text has at least six characters, then
 * writes it to users/<msNumber>/password and closes the screen; otherwise a toast names the
 * problem.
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

public class changePassword extends AppCompatActivity implements View.OnClickListener {

    private Button changePassWord;
    private EditText newPass;
    private EditText newPassConfirm;

    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        changePassWord = (Button) findViewById(R.id.changePasswordBtn);
        newPass = (EditText) findViewById(R.id.newPass);
        newPassConfirm = (EditText) findViewById(R.id.confirmNewPass);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        changePassWord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The match is checked first, so mismatched input of any length gets the mismatch message,
        // while "abc" typed in both fields passes here and fails the length check.
        if ((newPass.getText().toString()).equals(newPassConfirm.getText().toString())) {

            if (newPass.getText().toString().length() < 6) {
                Toast taost = Toast.makeText(getApplicationContext(), "Password Must be 6 characters long!", Toast.LENGTH_SHORT);
                taost.show();
            } else {
                String msNumber = getIntent().getStringExtra("msNumber");

                // setValue is asynchronous, and the screen closes without waiting for the write to
                // finish.
                mUsersRef.child(msNumber).child("password").setValue(newPass.getText().toString());

                finish();
            }

        } else {
                Toast taost = Toast.makeText(getApplicationContext(), "New password don't match with re-enter new password!", Toast.LENGTH_SHORT);
                taost.show();

        }
    }
}
