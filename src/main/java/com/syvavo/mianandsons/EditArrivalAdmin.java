/*
 * Shows one arrival entry for a client and deletes it from the database on request. The launching
 * screen passes "arrivalData" (the text to display), "msNumber", "arrivalDate" and "arrivalCtns".
 * onCreate stores these, and onStart shows the text. The delete button reads
 * users/<msNumber>/arrivals once and removes the entry whose date and carton count both equal the
 * passed ones, then closes the screen.
 */
package com.syvavo.mianandsons;

import android.content.Intent;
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

public class EditArrivalAdmin extends AppCompatActivity implements View.OnClickListener{
    TextView arrival_admin_date,arrival_admin_ctns;
    Button arrival_admin_delete;
    String date,msNumber,arrivalData;
    int ctns;
    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_arrival_admin);
        arrival_admin_delete = (Button) findViewById(R.id.arrival_admin_delete);
        arrival_admin_date = (TextView) findViewById(R.id.arrival_admin_date);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        Intent intent = getIntent();
        arrivalData = intent.getStringExtra("arrivalData");
        msNumber = intent.getStringExtra("msNumber");
        date = intent.getStringExtra("arrivalDate");
        // Defaults to 0 if the extra is absent, in which case only arrivals with 0 cartons can
        // match.
        ctns = intent.getIntExtra("arrivalCtns",0);
        arrival_admin_delete.setOnClickListener(this);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Set in onStart, so it is applied again each time the screen becomes visible.
        arrival_admin_date.setText(arrivalData);
        Log.d("Edit Arrival Admin","date is:"+date);
    }

    @Override
    public void onClick(View v){
        if(v.getId()==R.id.arrival_admin_delete){
            delete();
        }
    }

    private void delete(){
        // A single-value read fires once, so there is no listener to remove later.
        mUsersRef.child(msNumber).child("arrivals").addListenerForSingleValueEvent(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // removes the first arrival whose date and carton count match the selected one
                for (DataSnapshot tempSnapshot : dataSnapshot.getChildren()) {
                    String  temp;
                    String key = tempSnapshot.getKey();
                    // Reads through the parent by key, which reaches the same node as
                    // tempSnapshot.
                    String date2 = dataSnapshot.child(key).child("date").getValue(String.class);
                    int ctns2 = dataSnapshot.child(key).child("ctns").getValue(Integer.class);
                    // Both checks must pass. With date "12/3" and 5 cartons passed in, an entry of
                    // "12/3" with 4 cartons logs the mismatch and the loop moves on to the next
                    // child.
                    if(date2.equals(date)) {
                        temp = tempSnapshot.getKey();
                        Log.d("EditArrivalAdmin","Got Date : "+date);
                        if(ctns2 == ctns){
                            Log.d("EditArrivalAdmin","The no of ctns check : "+ctns);
                            // Removes only the matched child's node. finish and break follow
                            // without waiting, so a duplicate entry with the same date and count
                            // stays. If nothing matches, the screen stays open.
                            dataSnapshot.child(temp).getRef().removeValue();
                            finish();
                            break;
                        }
                        Log.d("EditArrivalAdmin","No of ctns didn't matched ");
                    }
                    Log.d("EditArrivalAdmin","date didn't matched : ");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
