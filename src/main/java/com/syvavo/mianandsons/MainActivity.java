/*
 * Signs a client in by MS number and password against the users node of the Firebase database, or
 * skips the form when an earlier sign-in saved a number. onCreate reads the saved number from
 * shared preferences. onStart attaches the button handler, which validates the input, checks that
 * users/NUMBER exists, then reads its password child and compares it with the typed text. On a
 * match, the uppercased number is saved and ClientView opens with it; the admin path opens
 * AdminLogin instead.
 */
package com.syvavo.mianandsons;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Extra key under which the client number is passed to ClientView; AdminLogin gets the same
     * key with an empty string.
     */
    public static final String EXTRA_MESSAGE = "mianAndSons";
    /**
     * Preference file that keeps the signed-in number under the key MSNUMBER.
     */
    public static final String MY_PREFERENCES = "MyPrefsFile";
    //Variables
    public EditText msNumber;
    public EditText Password;
    public Button clientLogInBtn;

    //cloud database
    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;
    /**
     * Points at the password child of the number being checked; it is reassigned on each
     * successful number lookup.
     */
    private DatabaseReference mTempRef;

    //Loading data
    ProgressDialog progress;

    //Shared Prefs
    SharedPreferences.Editor sharedPreferencesEditor;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Variables
        msNumber = (EditText) findViewById(R.id.msNumber);
        Password = (EditText) findViewById(R.id.Password);
        clientLogInBtn = (Button) findViewById(R.id.logInClient);

        //cloud database
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        //Shared Preference
        sharedPreferencesEditor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
        sharedPreferences = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);

        //loading data
        progress = new ProgressDialog(this);
        // A stored number means an earlier sign-in succeeded, so the form is bypassed and
        // ClientView opens at once.
        String restoredUser = sharedPreferences.getString("MSNUMBER", null);
        if(restoredUser != null){
            startClientViewActivity(restoredUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        clientLogInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows letters, digits and underscore only, with at least one character; the
                // emptiness test below is checked first, so an empty field gets its own message.
                boolean msCheck= msNumber.getText().toString().matches("[A-Za-z0-9_]+");
                if (!msNumber.getText().toString().isEmpty()){
                    if (msCheck)
                    {

                        progress.setTitle("Loading");
                        progress.setMessage("Make sure you're connected to the internet...");
                        progress.setCancelable(false);
                        // The dialog cannot be cancelled while the lookup runs; it is hidden when
                        // either callback of the read arrives.
                        progress.show();
                        //checking for MSNumber input
                        mUsersRef.child(msNumber.getText().toString().toUpperCase()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Log.d(TAG, "INSIDE THE BLOCK!");
                                progress.hide();
                                // Only an existing node leads to the password read; a missing one
                                // is reported as an invalid number.
                                if (dataSnapshot.exists()){
                                    mTempRef = mUsersRef.child(msNumber.getText().toString().toUpperCase()).child("password");
                                    mTempRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            //checking for password
                                            String passTemp = dataSnapshot.getValue(String.class);
                                            Log.d(TAG, "PASSWORD FROM NEW IS :- [hidden]");
                                            // Passwords are compared by exact string equality,
                                            // case included, with the value stored in the
                                            // database.
                                            if(passTemp.equals(Password.getText().toString())) {
                                                Log.d(TAG, "Password MATCHED!!!!");
                                                progress.setTitle("Loading");
                                                progress.setMessage("Wait while loading, Make sure you're connected to the internet...");
                                                progress.setCancelable(false);
                                                // The dialog is shown again while ClientView starts;
                                                // onPause dismisses it once this screen leaves the
                                                // foreground.
                                                progress.show();
                                                sharedPreferencesEditor.putString("MSNUMBER",msNumber.getText().toString().toUpperCase());
                                                // apply writes the number asynchronously, and
                                                // onCreate reads it on the next launch to skip
                                                // sign-in.
                                                sharedPreferencesEditor.apply();
                                                startClientViewActivity(msNumber.getText().toString().toUpperCase());
                                            }
                                            else if(!passTemp.equals(Password.getText().toString())){
                                                Toast taost = Toast.makeText(getApplicationContext(), "Password don't match!", Toast.LENGTH_SHORT);
                                                taost.show();
                                                Log.d(TAG, "Password DIDN'T MATCHED!!!!");
                                            }
                                        }
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            Toast taost = Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT);
                                            taost.show();
                                        }
                                    });
                                    Log.d(TAG, "INSIDE THE MS NUMBER BLOCK!");
                                }
                                else{
                                    Toast taost = Toast.makeText(getApplicationContext(), "Ms number is invalid!", Toast.LENGTH_SHORT);
                                    taost.show();
                                    Log.d(TAG, "MS NUMBER INVALID!!");

                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progress.hide();
                                Toast taost = Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT);
                                taost.show();
                            }
                        });
                    }
                    else{
                        Toast toast = Toast.makeText(getApplicationContext(), "MS Number can only contain A-Z,a-z,0-9!!", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                else{
                    Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid MS Number!!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }
    @Override
    public void onPause(){

        super.onPause();
        // The dialog is dismissed here so it does not stay up over a screen that is no longer in
        // front.
        progress.dismiss();
    }

    /**
     * Opens ClientView for the given number with request code 14; used both for a restored number
     * and after a fresh password match.
     */
    public void startClientViewActivity(String msNumber){
        Intent intent = new Intent(this, ClientView.class);
        intent.putExtra(EXTRA_MESSAGE, msNumber);
        startActivityForResult(intent,14);

    }

    /**
     * Public, with a single View parameter, which is the signature Android requires for a layout
     * onClick handler; opens AdminLogin with request code 15.
     */
    public void adminLoginClick(View v){
        Intent intent = new Intent(this, AdminLogin.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivityForResult(intent,15);
    }

}
