/*
 * Shows a read-only, searchable list of one client's arrivals, using the MS number passed in the
 * launching intent. onStart binds an adapter to the row list, attaches a text filter and reads
 * users/<msNumber>/arrivals once. Each child becomes one "date--count CTNS" row. Pausing clears
 * the rows and finishes the activity, so each visit reloads the data.
 */
package com.syvavo.mianandsons;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ArrivalClient extends AppCompatActivity {
    private static final String TAG = "ViewClientArrival";
    private DatabaseReference mDatabase, mUsersRef;
    private EditText inputSearch, arrival_client_search;
    private ListView listView;
    private Button back;
    StringBuilder arrival;
    ArrayAdapter adapter, adapter2;
    ArrayList<String> testing = new ArrayList<>();
    List<userData> userdata = new ArrayList<>();
    int prevCount;
    String msNumber;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrival_client);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");
        listView = (ListView) findViewById(R.id.arrival_client_list);
        progress = new ProgressDialog(this);
        arrival_client_search = (EditText) findViewById(R.id.arrival_client_search);
        msNumber = getIntent().getStringExtra("msNumber");
        Log.d("Arrival Client","Inside Arrival Client! ");
    }

    /**
     * The adapter is rebuilt over testing on every start, before the search watcher and the
     * one-time arrivals read are attached.
     */
    @Override
    public void onStart(){
        super.onStart();

        progress.setTitle("Loading");
        progress.setMessage("Make sure you're connected to the internet...");
        progress.setCancelable(true);
        progress.show();
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.activity_simple_list_test, testing);
        listView.setAdapter(adapter);
        progress.hide();
        arrival_client_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text

                adapter.getFilter().filter(cs);
                // The filter only narrows what the adapter shows, and testing keeps every loaded
                // row.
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
        mUsersRef.child(msNumber).child("arrivals").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (final DataSnapshot arrivalSnapshot: dataSnapshot.getChildren()) {
                    final String arrivalno = arrivalSnapshot.getKey();
                    final String date = dataSnapshot.child(arrivalno).child("date").getValue(String.class);
                    // getValue(Integer.class) is unboxed into an int, so every arrival needs a
                    // ctns value.
                    final int ctns = dataSnapshot.child(arrivalno).child("ctns").getValue(Integer.class);
                    Log.d("Arrival Class","Date :" + date);
                    Log.d("Arrival Class","Ctns :" + ctns);

                    // For example, date "05/03/2020" with ctns 12 gives the row "05/03/2020--12
                    // CTNS".
                    arrival = new StringBuilder(String.valueOf(date));
                    arrival.append("--");
                    arrival.append(ctns).append(" ").append("CTNS");
                    testing.add(arrival.toString());
                    // The count and the list refresh are updated after each appended row, not once
                    // after the loop.
                    prevCount = testing.size();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Clearing the rows and finishing on pause removes this screen once it is covered. Returning
     * means starting it again, which repeats the database read.
     */
    @Override
    public void onPause() {
        super.onPause();
        testing.clear();
        progress.dismiss();
        userdata.clear();
        adapter.notifyDataSetChanged();
        finish();
    }

    @Override
    public void onResume(){
        super.onResume();
        testing.clear();
        adapter.notifyDataSetChanged();
    }

}
