/*
 * Lists each child of the Firebase "users" node as an "msNumber - name" row, filters the rows by
 * the search box, and opens screens for editing, adding, grand totals and sign-out. onCreate only
 * binds views and database references. onStart builds the adapter over testing, registers the
 * listeners and starts a one-time read that fills userdata, testing, msNumbers and userNames in
 * the same order. A row tap finds its record by MS number rather than by position and sends it to
 * EditMsDetails. onPause empties testing, userdata and msNumbers, so the next onStart read refills
 * them rather than appending to old entries.
 */
package com.syvavo.mianandsons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ViewMSNumbers extends AppCompatActivity {
    private static final String TAG = "ViewMSNumbers";
    private Button addMSBtn;

    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    private ListView listView;
    private EditText inputSearch;
    private DatabaseReference mUsersRef;
    private Button logOutAdmin;

    int prevCount;
    int pos;

    ProgressDialog progress;

    Button grandTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_msnumbers);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Child keys under users are the MS numbers shown in the list; every read and write of
        // user records here goes through this reference.
        mUsersRef = mDatabase.child("users");
        String key = mUsersRef.child("").push().getKey();
        addMSBtn = (Button) findViewById(R.id.addMSBtn);
        mAuth = FirebaseAuth.getInstance();
        listView = (ListView) findViewById(R.id.mobile_list);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        logOutAdmin = (Button) findViewById(R.id.logoutAdmin);
        // One dialog is shared by every handler below; onPause dismisses it.
        progress = new ProgressDialog(this);

        grandTotal = (Button) findViewById(R.id.grandTotal);

    }



    /**
     * Row strings backing the adapter, one "msNumber - name" per user, in the order the database
     * read returns them.
     */
    ArrayList<String> testing = new ArrayList<String>();
    /**
     * MS numbers in the same order as testing; the add button hands this list to AddMSNumber.
     */
    ArrayList<String> msNumbers = new ArrayList<String>();
    ArrayList<String> userNames = new ArrayList<String>();

    ArrayAdapter adapter;
    ArrayAdapter adapter2;


    /**
     * Full records built by the read. A tap searches this list by MS number, because a row
     * position in a filtered list need not equal an index here.
     */
    List<userData> userdata = new ArrayList<userData>();
    ArrayList<String> temp = new ArrayList<String>();

    String[] tempList = new String[0];
    userData userdataDetail;

    @Override
    public void onStart() {
        super.onStart();

        progress.setTitle("Loading");
        progress.setMessage("Make sure you're connected to the internet...");
        progress.setCancelable(true);
        progress.show();

        // A new adapter is made on every onStart, backed by the testing list itself, so rows added
        // to testing show after notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.activity_simple_list_test, testing);
        listView.setAdapter(adapter);
        progress.hide();


        // ArrayAdapter's filter runs in the background and keeps rows whose text, or any
        // space-separated word of it, starts with the typed text, ignoring case. Typing "ali"
        // keeps "MS12 - Ali", and an empty query brings back every row.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                ViewMSNumbers.this.adapter.getFilter().filter(cs);

                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.notifyDataSetChanged();

        // Reads the users node once rather than listening continuously, so later database changes
        // show only after the next onStart. The callback arrives later on the main thread, so the
        // lists are still empty when onStart returns.
        mUsersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child's key is an MS number. Its name, the four china stock counts and the
                // pakistan count are read by path.
                for(DataSnapshot tempSnapshot : dataSnapshot.getChildren()){
                    userData value = tempSnapshot.getValue(userData.class);
                    String msNumber = tempSnapshot.getKey();

                    Log.d(TAG, "KEY: " + msNumber);

                    String name = tempSnapshot.child("name").getValue(String.class);
                    String password = tempSnapshot.child("password").getValue(String.class);
                    int ag = tempSnapshot.child("stock").child("china").child("ag").getValue(Integer.class);
                    int aw = tempSnapshot.child("stock").child("china").child("aw").getValue(Integer.class);
                    int cn = tempSnapshot.child("stock").child("china").child("cn").getValue(Integer.class);
                    int se = tempSnapshot.child("stock").child("china").child("se").getValue(Integer.class);
                    int pakistan = tempSnapshot.child("stock").child("pakistan").getValue(Integer.class);
                    // Read as Integer because a user may have no carryBalance child, and then this
                    // is null.
                    Integer carryBalance = tempSnapshot.child("carryBalance").getValue(Integer.class);

                    // Without a balance, the seven-argument constructor is used and carryBalance
                    // stays 0.
                    if (carryBalance == null) {
                        userdata.add(new userData(msNumber, name, ag, aw, cn, se, pakistan));
                    } else {
                        userdata.add(new userData(msNumber, carryBalance, name, ag, aw, cn, se, pakistan));
                    }

                   // The tap handler recovers the MS number as the first whitespace-separated
                   // token of this text, so an MS number must contain no spaces to be found again.
                   testing.add(msNumber + " - " + name);
                    msNumbers.add(msNumber);
                    userNames.add(name);

                }

                prevCount = testing.size();

                // One refresh after the whole loop rather than one per row.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed or denied read, only the error message is shown and the lists stay
                // as they were.
                Toast taost = Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT);
                taost.show();
            }
        });




        // position indexes the adapter's current, possibly filtered rows, so it is used only to
        // fetch the tapped row's text.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), EditMsDetails.class);
                String value = parent.getAdapter().getItem(position).toString().compareTo(userdata.get(position).getMsNumber())+"";
                int newSize = parent.getAdapter().getCount();
                Log.d(TAG, "user data size : " + userdata.size());
                Log.d(TAG, "new SIze : " + newSize);
                String itemText = (String) parent.getAdapter().getItem(position);
                // Splits on runs of whitespace, so "MS12 - Ali" gives MS12, - and Ali.
                String [] itemTokens = itemText.split("\\s+");
                // The MS number is the first token of "msNumber - name"
                String token = itemTokens[0];

                Log.d("Karim", "Token: " + token);


                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                if (token.equals(null)) {
                    Log.d(TAG, "INSIDE NEW CONDITION");
                    intent.putExtra("UserData", userdata.get(position));
                    startActivityForResult(intent, 1);
                    adapter.notifyDataSetChanged();
                    testing.clear();
                    msNumbers.clear();
                    progress.hide();

                } else {
                    // Linear search of userdata for the record whose MS number equals the tapped
                    // row's first token; the first match is sent and the loop stops.
                    for (int i = 0; i < userdata.size(); i++) {
                        try{
                            Log.d(TAG, "TESTING  " + i + ": " +  String.valueOf(userdata.get(i)));
                            Log.d(TAG, "TESTING New :" + parent.getAdapter().getItem(position).toString() );
                            if (parent.getAdapter().getItem(position).toString().split("\\s+")[0].equals( userdata.get(i).getMsNumber())) {
                                Log.d(TAG, "TESTING Newest:- " + i + ": " +  String.valueOf(userdata.get(i)));
                                intent.putExtra("UserData", userdata.get(i));
                                // Carries the index in userdata, not the row position in the list.
                                intent.putExtra("position", i);
                                // Request code 35 has no case in onActivityResult, so nothing here
                                // reacts to the edit screen's result.
                                startActivityForResult(intent, 35);
                                progress.hide();
                                adapter.notifyDataSetChanged();
                                // Emptied after launching; the next onStart read rebuilds them.
                                testing.clear();
                                msNumbers.clear();
                                break;
                            }
                        }
                        catch (IndexOutOfBoundsException e) {
                            System.err.println("IndexOutOfBoundsException: " + e.getMessage());
                        }

                    }
                }

            }

        });




        addMSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                Intent intent = new Intent(getApplicationContext(), AddMSNumber.class);

                if (testing.size() !=0) {

                    Log.d(TAG, "Temp list " + tempList);
                    Log.d(TAG, "Size " + testing.size());
                    Log.d(TAG, "Testing:" + testing);
                    Log.d(TAG, "msNumbers :" + msNumbers);

                }

                Log.d(TAG, "Temp list " + tempList);


                // Passes the MS numbers loaded so far, in read order, under "msNumberslist".
                intent.putStringArrayListExtra("msNumberslist", msNumbers);

                // Request code 12 is the only one that onActivityResult handles.
                startActivityForResult(intent, 12);
                progress.hide();

                adapter.notifyDataSetChanged();
            }
        } );

         prevCount = adapter.getCount();

         logOutAdmin.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 progress.setTitle("Loading");
                 progress.setMessage("Make sure you're connected to the internet...");
                 progress.setCancelable(true);
                 progress.show();
                 // Signs out of Firebase Auth and then closes this screen.
                 mAuth.signOut();
                 progress.hide();
                 finish();
             }
         });


         grandTotal.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 progress.setTitle("Loading");
                 progress.setMessage("Make sure you're connected to the internet...");
                 progress.setCancelable(true);
                 progress.show();


                 Intent intent = new Intent(getApplicationContext(), ShowGrantTotal.class);

                 // Request code 122 has no case in onActivityResult.
                 startActivityForResult(intent, 122);

                 progress.hide();
             }
         });

    }

    /**
     * Dismisses the dialog so it does not stay attached to a paused screen. It also empties
     * testing, userdata and msNumbers so that onStart's read starts from empty lists; userNames is
     * left as it is.
     */
    public void onPause () {
        super.onPause();
        testing.clear();
        progress.dismiss();
        userdata.clear();
        msNumbers.clear();

    }
    /**
     * Clears testing and msNumbers, but not userdata.
     */
    public void onResume () {
        super.onResume();
        testing.clear();
        msNumbers.clear();

    }




    /**
     * Handles only request 12, the add screen. The userData returned under "newMsNumber" is
     * appended to userdata. testing is not changed, and the visible rows come only from testing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (12): {
                if (resultCode == Activity.RESULT_OK) {
                    userData myMsNumberDetails = (userData) data.getSerializableExtra("newMsNumber");
                    Log.d(TAG, "return answer: " + myMsNumberDetails.getMsNumber() + myMsNumberDetails.getName());

                    userdata.add(myMsNumberDetails);

                    adapter.notifyDataSetChanged();
                }
            }
        }

    }




}
