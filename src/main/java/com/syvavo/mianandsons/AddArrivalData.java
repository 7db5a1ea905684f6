/*
 * Collects one arrival record, a date and a carton count, for the client whose MS number arrived
 * in the launching intent. It stores the record under users/<msNumber>/arrivals with a new push
 * key. onCreate wires the button and the database references, and onClick forwards to
 * addArrivalData. addArrivalData validates both fields, writes the two values and finishes the
 * activity so the caller regains focus.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddArrivalData extends AppCompatActivity implements View.OnClickListener{
	private DatabaseReference mDatabase,mUserRef;
	Button add_arrival_addBtn;
	EditText add_arrival_ctns,add_arrival_date;
	String key;
	String msNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_arrival_data);
		add_arrival_addBtn = (Button) findViewById(R.id.add_arrival_addBtn);
		add_arrival_ctns = (EditText) findViewById(R.id.add_arrival_ctns);
		add_arrival_date = (EditText) findViewById(R.id.add_arrival_date);
		add_arrival_addBtn.setOnClickListener(this);
		mDatabase = FirebaseDatabase.getInstance().getReference();
		mUserRef = mDatabase.child("users");
		// msNumber must be present in the intent, because it is the path segment for every write
		// below.
		msNumber = getIntent().getStringExtra("msNumber");
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.add_arrival_addBtn ) {
			addArrivalData();
		}
	}

	private void addArrivalData() {
		String format = "dd/MM/yyyy";
		int checkDate=0;
		// compareTo("") is zero only for empty text, so check_date and check_ctns act as emptiness
		// flags.
		int check_date = add_arrival_date.getText().toString().compareTo("");
		add_arrival_date.getText().toString();

		int check_ctns = add_arrival_ctns.getText().toString().compareTo("");
		Date date=null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(add_arrival_date.getText().toString());
			// Reject dates that parse leniently but don't round-trip to the same text
			if (!add_arrival_date.getText().toString().equals(sdf.format(date))) {
				// For example, the lenient parser turns "31/02/2020" into 2 March, which formats
				// back as "02/03/2020", so it is rejected. "5/3/2020" is rejected too, because it
				// formats as "05/03/2020".
				date = null;
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
			checkDate = 1;
		}
		// Checks run in order: empty date, empty count, then an unparseable or non-round-tripping
		// date. Only the first failure shows a toast.
		if ( check_date==0 ){
			Toast taost = Toast.makeText(getApplicationContext(),"Enter Valid Date in text field!", Toast.LENGTH_SHORT);
			taost.show();
		}else if ( check_ctns==0 ){
			Toast taost = Toast.makeText(getApplicationContext(),"Enter Valid Ctns in text field!", Toast.LENGTH_SHORT);
			taost.show();
		}else if ( checkDate==1 || date==null ){
			Toast taost = Toast.makeText(getApplicationContext(),"Enter Valid Date in dd/mm/yyyy format!", Toast.LENGTH_SHORT);
			taost.show();
		}
		else{
			// push() builds a unique, time-ordered key locally, so each saved arrival becomes a
			// new child instead of overwriting an existing one.
			key = mUserRef.child(msNumber).child("arrivals").push().getKey();
			mUserRef.child(msNumber).child("arrivals").child(key).child("date").setValue(add_arrival_date.getText().toString());
			mUserRef.child(msNumber).child("arrivals").child(key).child("ctns").setValue(Integer.parseInt(add_arrival_ctns.getText().toString()));
			finish();
		}
	}
}
