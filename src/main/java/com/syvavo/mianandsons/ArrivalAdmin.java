/*
 * Shows the arrival history of one client, identified by the MS number in the launching intent, as
 * a searchable list. Each arrival can be opened for editing, and a button starts a new one.
 * onStart binds an adapter to the row list, attaches a text filter, and runs a one-time read of
 * users/<msNumber>/arrivals. That read fills three parallel lists: display rows, dates and carton
 * counts. A click maps the tapped, possibly filtered row back to its index in the full list and
 * starts EditArrivalAdmin with that row's data. The add button starts AddArrivalData. Pausing
 * clears every list and finishes the activity, so each visit reloads from the database.
 */
package com.syvavo.mianandsons;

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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ArrivalAdmin extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = "ViewClientArrival";
	private DatabaseReference mDatabase, mUsersRef;
	private EditText inputSearch, arrival_admin_search;
	private ListView listView;
	private Button back;
	StringBuilder arrival;
	ArrayAdapter adapter, adapter2;
	Button arrival_client_add;
	/**
	 * testing holds the display rows. tempDateList and tempCtnsList hold the matching date and
	 * count at the same index, and click handling relies on all three staying aligned.
	 */
	ArrayList<String> testing = new ArrayList<>();
	ArrayList<String> tempDateList = new ArrayList<>();
	ArrayList<Integer> tempCtnsList = new ArrayList<>();
	List<userData> userdata = new ArrayList<>();
	List<StringBuilder> arrivalData = new ArrayList<>();
	int prevCount;
	String msNumber;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrival_admin);
		mDatabase = FirebaseDatabase.getInstance().getReference();
		mUsersRef = mDatabase.child("users");
		arrival_client_add = (Button) findViewById(R.id.arrival_client_add);
		listView = (ListView) findViewById(R.id.arrival_admin_list);
		progress = new ProgressDialog(this);
		arrival_client_add.setOnClickListener(this);
		arrival_admin_search = (EditText) findViewById(R.id.arrival_admin_search);
		msNumber = getIntent().getStringExtra("msNumber");
	}

	/**
	 * Each start creates a new adapter over testing, attaches the search watcher and the click
	 * listener, and requests the arrivals once.
	 */
	@Override
	public void onStart() {
		super.onStart();

		progress.setTitle("Loading");
		progress.setMessage("Make sure you're connected to the internet...");
		progress.setCancelable(true);
		progress.show();
		adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.activity_simple_list_test, testing);
		listView.setAdapter(adapter);
		progress.hide();
		arrival_admin_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
			                          int arg3) {
				// When user changed the Text

				adapter.getFilter().filter(cs);
				// Filtering changes only the items the adapter shows. testing itself keeps every
				// row, which is why clicks are mapped back by text.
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
				for ( final DataSnapshot arrivalSnapshot : dataSnapshot.getChildren() ) {
					final String arrivalno = arrivalSnapshot.getKey();
					final String date = dataSnapshot.child(arrivalno).child("date").getValue(String.class);
					// getValue(Integer.class) is unboxed into an int, so every arrival needs a
					// ctns value.
					final int ctns = dataSnapshot.child(arrivalno).child("ctns").getValue(Integer.class);
					Log.d("Arrival Admin Class", "Date :" + date);
					Log.d("Arrival Admin Class", "Ctns :" + ctns);

					// A row is the date, 24 spaces, then the count. For example, date "05/03/2020"
					// with ctns 12 becomes "05/03/2020" plus the spaces plus "12 CTNS".
					arrival = new StringBuilder(String.valueOf(date));
					arrival.append("                        ");
					arrival.append(ctns).append(" ").append("CTNS");
					testing.add(arrival.toString());
					tempDateList.add(date);
					tempCtnsList.add(ctns);
				}
				// prevCount records how many rows were loaded and is read only by the click log.
				prevCount = testing.size();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final Intent intent = new Intent(getApplicationContext(), EditArrivalAdmin.class);
				Log.d(TAG, "testing Size : " + prevCount);
				// position indexes the adapter's currently shown, possibly filtered, items, not
				// testing.
				String itemText = (String) parent.getAdapter().getItem(position);
				Log.d(TAG, "The new data  : " + itemText);
				progress.setTitle("Loading");
				progress.setMessage("Make sure you're connected to the internet...");
				progress.setCancelable(true);
				progress.show();
				if ( itemText.equals(null) ) {
					Log.d(TAG, "INSIDE NEW CONDITION");

					intent.putExtra("arrivalData", testing.get(position));
					intent.putExtra("msNumber", msNumber);
					intent.putExtra("arrivalDate", tempDateList.get(position));
					intent.putExtra("arrivalCtns", tempCtnsList.get(position));
					startActivityForResult(intent, 1);
					adapter.notifyDataSetChanged();
					testing.clear();
					progress.hide();
				} else {
					// The clicked position refers to the filtered list, so look up the full-list index
					for ( int i = 0; i < testing.size(); i++ ) {
						try {
							Log.d(TAG, "TESTING  " + i + ": " + testing.get(i));
							Log.d(TAG, "TESTING New :" + parent.getAdapter().getItem(position).toString());
							// An exact text match picks the first equal row, so two arrivals with
							// the same date and count both resolve to the earlier index.
							if ( (parent.getAdapter().getItem(position).toString()).equals(testing.get(i)) ) {
								Log.d(TAG, "TESTING Newest:- " + i + ": " + testing.get(i));

								intent.putExtra("arrivalData", testing.get(i));
								intent.putExtra("msNumber", msNumber);
								intent.putExtra("arrivalDate", tempDateList.get(i));
								intent.putExtra("arrivalCtns", tempCtnsList.get(i));
								// The full-list index goes out as "position" along with the date
								// and count, and the edit screen starts with request code 35.
								intent.putExtra("position", i);
								startActivityForResult(intent, 35);
								progress.hide();
								adapter.notifyDataSetChanged();
								testing.clear();
								break;
							}
						} catch ( IndexOutOfBoundsException e ) {
							System.err.println("IndexOutOfBoundsException: " + e.getMessage());
						}
					}
				}
			}
		});

	}

	/**
	 * Because the activity finishes here, it is removed once another screen covers it. Reopening
	 * it rebuilds the lists from a fresh database read.
	 */
	@Override
	public void onPause() {
		super.onPause();
		testing.clear();
		tempDateList.clear();
		tempCtnsList.clear();
		progress.dismiss();
		userdata.clear();
		adapter.notifyDataSetChanged();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		testing.clear();
		tempCtnsList.clear();
		tempDateList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if ( view.getId() == R.id.arrival_client_add ) {
			addArrivalData();
		}
	}

	private void addArrivalData() {
		Intent intent = new Intent(this, AddArrivalData.class);
		intent.putExtra("msNumber", msNumber);
		// AddArrivalData receives the same MS number, so its new arrival is written under this
		// client. Request code 523 tags the launch.
		startActivityForResult(intent, 523);
	}

}
