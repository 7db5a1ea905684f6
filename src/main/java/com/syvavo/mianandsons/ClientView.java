/*
 * Shows a logged-in client's carton stock and carry balance, and links to password change,
 * arrivals and logout. onCreate binds the views and reads the MS number from the
 * MainActivity.EXTRA_MESSAGE extra. onStart attaches a listener on users/<msNumber> that refills
 * the labels on every change, and onStop removes that same listener, so the two calls must stay
 * paired. onClick routes the three buttons by view id, and the MS number is passed on as the
 * "msNumber" extra to ChangePassClient and ArrivalClient.
 */
package com.syvavo.mianandsons;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class ClientView extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ClientView";
    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;
    TextView all_cartons;
    public TextView cnLbl, awLbl, agLbl, seLbl, pakistanLbl;
    private Button logout_client;
    private Button changePass_client;
    public TextView clientMSNumber, clientName;
    /**
     * These hold the values from the latest snapshot and are overwritten on each onDataChange.
     */
    public int ag,aw,cn,se,transit,pakistan,carryBalance;
    public String msNumber,namee;
    /**
     * This is the preferences file name; logoutClient clears its "MSNUMBER" key.
     */
    public static final String MY_PREFERENCES = "MyPrefsFile";
    SharedPreferences.Editor sharedPreferencesEditor;
    SharedPreferences sharedPreferences;
    Map<String, Object> user2;
    public userData user = new userData();
    private Button arrival_client;
    public TextView carryBalance_client;
    int sum;
    /**
     * Kept in a field so that onStop can remove the exact instance that onStart registered.
     */
    ValueEventListener nameListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view);
        cnLbl = (TextView) findViewById(R.id.cnLbl);
        awLbl = (TextView) findViewById(R.id.awLbl);
        agLbl = (TextView) findViewById(R.id.agLbl);
        seLbl = (TextView) findViewById(R.id.SELbl);
        pakistanLbl = (TextView) findViewById(R.id.pakistanLbl);
        clientMSNumber = (TextView) findViewById(R.id.clientMSNumber);
        clientName = (TextView) findViewById(R.id.clientName);
        arrival_client = (Button) findViewById(R.id.arrival_client);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        Bundle bd = getIntent().getExtras();
        // The extras bundle is expected to be present. msNumber becomes the database child key
        // used in onStart and onStop.
        msNumber = bd.getString(MainActivity.EXTRA_MESSAGE);
        Log.d(TAG, "MsNumber is : " + msNumber);

        sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        // A second handle on the same preferences file, used only by logoutClient to write.
        sharedPreferencesEditor = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE).edit();

        logout_client = (Button) findViewById(R.id.logout_client);
        changePass_client = (Button) findViewById(R.id.changePass_client);
        changePass_client.setOnClickListener(this);
        logout_client.setOnClickListener(this);
        arrival_client.setOnClickListener(this);
        carryBalance_client = (TextView) findViewById(R.id.carryBalance_client);
        all_cartons = (TextView) findViewById(R.id.allCartonsLbl);

    }

    @Override
    public void onStart(){
        super.onStart();

        // A new listener is built on each onStart. Because onStop removes the previous one, only
        // one is registered at a time.
        nameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {// seting user's ms number, name and stock

                // The presence of the name decides whether the user exists. If it is missing, the
                // labels keep their earlier text. Inside this branch the stock and carryBalance
                // children are unboxed to int, so they are expected to be present whenever the
                // name is.
                if( dataSnapshot.child("name").getValue(String.class) !=null) { //if user exist in database
                    namee = dataSnapshot.child("name").getValue(String.class); //getting name of user
                    ag = dataSnapshot.child("stock").child("china").child("ag").getValue(Integer.class); // getting ag of user
                    aw = dataSnapshot.child("stock").child("china").child("aw").getValue(Integer.class); // getting aw of user's
                    cn = dataSnapshot.child("stock").child("china").child("cn").getValue(Integer.class); //getting cn of users
                    se = dataSnapshot.child("stock").child("china").child("se").getValue(Integer.class); //getting se of user
                    pakistan = dataSnapshot.child("stock").child("pakistan").getValue(Integer.class); //getting pakistan balance of user
                    carryBalance = dataSnapshot.child("carryBalance").getValue(Integer.class); // gettinh carry balance of user
                    carryBalance_client.setText("Carry Balance: " + String.valueOf(carryBalance));
                    // The total includes the Pakistan stock but not transit. For example, ag 3, aw
                    // 2, cn 5, se 0 and pakistan 4 give 14, shown as "14CTNS".
                    sum= ag+aw+cn+se+pakistan;
                    // This local user2 exists only to feed the labels, and it shadows the Map
                    // field of the same name.
                    userData user2 = new userData(msNumber, carryBalance, namee, ag, aw, cn, se, pakistan); //intializing userData with fetched data
                    clientMSNumber.setText(msNumber.toUpperCase()); // seting MSnumber TextView
                    clientName.setText("Name:" + user2.name); //seting name TextView
                    cnLbl.setText(String.valueOf(user2.cn) + "CTNS"); //seting cn TextView
                    awLbl.setText(String.valueOf(user2.aw) + "CTNS"); // seting aw TextView
                    agLbl.setText(String.valueOf(user2.ag) + "CTNS"); // seting ag TextView
                    seLbl.setText(String.valueOf(user2.se) + "CTNS");// seting se TextView
                    all_cartons.setText(String.valueOf(sum)+"CTNS");
                    pakistanLbl.setText(String.valueOf(user2.pakistan)+"CTNS"); //setting pakistan TextView

                }
              // This runs outside the branch, so when the user is missing it logs the previous
              // name or null.
              Log.d(TAG, "name from client:"+namee);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        };
        mUsersRef.child(msNumber).addValueEventListener(nameListener); // listening for changes of the user's data in database
        // This runs right after registration and before the first callback, so namee here still
        // holds the last callback's value or null.
        Log.d(TAG, "name from client out block:"+namee);

    }

    @Override
    public void onStop(){
        super.onStop();
        // The reference is rebuilt from the same users/<msNumber> path, and the listener is the
        // field set in onStart.
        mUsersRef.child(msNumber).removeEventListener(nameListener); // onStart listens again
    }

    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.logout_client) {
            logoutClient();
        } else if (i == R.id.changePass_client) {
            changePassClient();
        } else if (i == R.id.arrival_client) {
            arrivalClient();
        }
    }

    public void logoutClient() {
        // Logout acts only when a stored MSNUMBER exists. Without one, the button does nothing and
        // the screen stays open.
        String restoredUser = sharedPreferences.getString("MSNUMBER", null); //getting stored preferences
        if (restoredUser != null) { // if user logged in
            // Writing null to SharedPreferences removes the key.
            sharedPreferencesEditor.putString("MSNUMBER", null); // storing null preference
            sharedPreferencesEditor.apply(); // saving changes
            finish(); //going back to login page
        }
    }

    public void changePassClient() {
        Intent intent = new Intent(this, ChangePassClient.class);//creating change password intent
        intent.putExtra("msNumber", msNumber);
        // Opens ChangePassClient with request code 17, carrying the MS number under the extra key
        // it reads.
        startActivityForResult(intent, 17); //opening of another page
    }
    public void arrivalClient(){
        Log.d("Client View","Arrival client is called ");
        // Started without a result; ArrivalClient gets only the MS number.
        Intent intent = new Intent(this,ArrivalClient.class);
        intent.putExtra("msNumber",msNumber);
        startActivity(intent);
    }
}
