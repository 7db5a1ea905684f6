/*
 * Provides a form that creates a new client record keyed by an uppercased MS number in the
 * Firebase users node. The record holds a name, a password, four China stock counts, a Pakistan
 * stock count and a carry balance. The caller supplies the existing MS numbers as an intent extra
 * so duplicates can be refused. When every field passes validation, the values are written to the
 * database one setValue call at a time. The activity then returns a userData built from the same
 * input as its RESULT_OK result and finishes.
 */
package com.syvavo.mianandsons;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class AddMSNumber extends AppCompatActivity implements View.OnClickListener {
	private EditText msNumber_add, name_add, password_add, cn_add, aw_add, ag_add, se_add, pakistan_add,carryBalance;
	private Button client_addBtn;
	private DatabaseReference mUserRef, mDatabase;
	/**
	 * This empty list is replaced in onCreate by the "msNumberslist" extra, which the duplicate
	 * check in addNewClient reads.
	 */
	ArrayList<String> list = new ArrayList<>();
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_msnumber);
		msNumber_add = (EditText) findViewById(R.id.msNumber_add);
		name_add = (EditText) findViewById(R.id.name_add);
		password_add = (EditText) findViewById(R.id.password_add);

		cn_add = (EditText) findViewById(R.id.cn_add);
		aw_add = (EditText) findViewById(R.id.aw_add);
		ag_add = (EditText) findViewById(R.id.ag_add);
		se_add = (EditText) findViewById(R.id.se_add);
		carryBalance = (EditText) findViewById(R.id.carryBalance);
		pakistan_add = (EditText) findViewById(R.id.pakistan_add);
		client_addBtn = (Button) findViewById(R.id.client_addBtn);
		mDatabase = FirebaseDatabase.getInstance().getReference();
		mUserRef = mDatabase.child("users");
		client_addBtn.setOnClickListener(this);
		list = getIntent().getStringArrayListExtra("msNumberslist");
		progress = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.client_addBtn ) {

			addNewClient();
		}
	}

	private void addNewClient() {
		// The input is uppercased before the lookup, for example "ab12" becomes "AB12", so a
		// duplicate is found only if the list entries are uppercase. That is the same form used
		// for the keys written below.
		if ( list.contains(msNumber_add.getText().toString().toUpperCase()) ) {
			Toast taost = Toast.makeText(getApplicationContext(), "MS NUMBER ALREADY EXISTS!", Toast.LENGTH_SHORT);
			taost.show();
		} else {

			progress.setTitle("Loading");
			progress.setMessage("Make sure you're connected to the internet...");
			progress.setCancelable(false);
			progress.show();

			// Each compareTo("") is zero only for an empty field, so these values serve as
			// emptiness flags.
			int check_name = name_add.getText().toString().compareTo("");
			// EditText.length() gives the character count of the typed password, which must be at
			// least 6.
			int check_pass = password_add.length();
			int check_cn = cn_add.getText().toString().compareTo("");
			int check_aw = aw_add.getText().toString().compareTo("");
			int check_ag = ag_add.getText().toString().compareTo("");
			int check_se = se_add.getText().toString().compareTo("");
			int check_pak = pakistan_add.getText().toString().compareTo("");
			int check_carryBalance = carryBalance.getText().toString().compareTo("");
			// The pattern also accepts underscores, and it rejects an empty MS number because +
			// needs at least one character.
			boolean checker = msNumber_add.getText().toString().matches("[A-Za-z0-9_]+");
			progress.dismiss();
			// Validation stops at the first failure, in this order: name, MS number pattern,
			// password length, cn, ag, aw, se, Pakistan, carry balance. Only that field's toast
			// appears.
			if ( check_name == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter Valid Name in text field!", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( !checker ) {
				Toast taost = Toast.makeText(getApplicationContext(), "MS Number can only contain A-Z,a-z,0-9!", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_pass < 6 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter Password which is atleast 6 characters long!", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_cn == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter valid cn Ctns value! Don't leave it empty!", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_ag == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter valid ag Ctns value! Don't leave it empty!", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_aw == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter valid aw Ctns value! Don't leave it empty!", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_se == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter valid se Ctns value! Don't leave it empty", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_pak == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter valid Pakistan Ctns value! Don't leave it empty", Toast.LENGTH_SHORT);
				taost.show();
			} else if ( check_carryBalance == 0 ) {
				Toast taost = Toast.makeText(getApplicationContext(), "Enter Valid Carry balance value in field. Don't leave it empty!", Toast.LENGTH_SHORT);
				taost.show();
			} else {
				progress.setTitle("Loading");
				progress.setMessage("Make sure you're connected to the internet...");
				progress.setCancelable(false);
				progress.show();
				// Every field goes under users/<uppercased MS number>. The stock counts are split
				// into stock/china/ag, aw, cn, se and a single stock/pakistan value, and each is
				// written by its own setValue call.
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("name").setValue(name_add.getText().toString());
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("password").setValue(password_add.getText().toString());
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("stock").child("china").child("ag").setValue(Integer.parseInt(ag_add.getText().toString()));
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("stock").child("china").child("aw").setValue(Integer.parseInt(aw_add.getText().toString()));
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("stock").child("china").child("cn").setValue(Integer.parseInt(cn_add.getText().toString()));
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("stock").child("china").child("se").setValue(Integer.parseInt(se_add.getText().toString()));
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("stock").child("pakistan").setValue(Integer.parseInt(pakistan_add.getText().toString()));
				// The carry balance is parsed as a double, so "12.75" is saved as 12.75.
				mUserRef.child(msNumber_add.getText().toString().toUpperCase()).child("carryBalance").setValue(Double.parseDouble(carryBalance.getText().toString()));
				// The userData copy receives the balance cast to int, so "12.75" becomes 12 here
				// while the database keeps 12.75.
				userData newUser = new userData(msNumber_add.getText().toString().toUpperCase(), (int) Double.parseDouble(carryBalance.getText().toString()), name_add.getText().toString(), Integer.parseInt(ag_add.getText().toString()),
						Integer.parseInt(aw_add.getText().toString()), Integer.parseInt(cn_add.getText().toString()), Integer.parseInt(se_add.getText().toString()),
						Integer.parseInt(pakistan_add.getText().toString()));
				Intent output = new Intent();
				// The caller reads the new client from the "newMsNumber" extra of the RESULT_OK
				// result.
				output.putExtra("newMsNumber", newUser);
				setResult(RESULT_OK, output);
				progress.dismiss();
				finish();
			}
		}


	}
}
