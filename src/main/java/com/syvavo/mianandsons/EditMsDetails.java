/*
 * Admin screen for editing one client's record. onCreate fills the fields from the serializable
 * "UserData" extra and remembers "position", and onClick dispatches five buttons. updateInfo
 * checks that no field is empty, writes each value under users/<MS number>, and returns the
 * entered values as a new userData in "NewUserData" together with "OldPos", so the caller can
 * replace its list entry at that position. goBack returns RESULT_CANCELED. The other buttons open
 * password change or arrivals for the same MS number, or remove the whole user node.
 */
package com.syvavo.mianandsons;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EditMsDetails extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "EDIT";
    private TextView msNumber_edit;
    private EditText cn_edit,aw_edit,ag_edit,se_edit,pakistan_edit,name_edit,transit_edit,carryBalance;
    private Button updateBtn,backBtn,changePass,arrival_admin;
    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;
    /**
     * userdataDetail is the record passed in by the caller, and every field's initial text comes
     * from it.
     */
    userData userdataDetail,Temp;
    String name,msNum,pass;
    /**
     * pos is taken from the "position" extra (0 if absent) and returned unchanged as "OldPos".
     */
    int ag,aw,cn,se,pakistan,transit,pos,carryBal;
    Button deleteBtn;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ms_details);

        msNumber_edit = (TextView) findViewById(R.id.msNumber_edit);
        name_edit = (EditText) findViewById(R.id.name_edit);

        cn_edit = (EditText) findViewById(R.id.cn_edit);
        ag_edit=(EditText)findViewById(R.id.ag_edit);
        aw_edit=(EditText)findViewById(R.id.aw_edit);
        se_edit=(EditText)findViewById(R.id.se_edit);
        pakistan_edit =(EditText)findViewById(R.id.pakistan_edit);

        updateBtn = (Button)findViewById(R.id.updateBtn);
        backBtn = (Button)findViewById(R.id.backBtn);

        changePass = (Button) findViewById(R.id.changePass);
        arrival_admin = (Button)findViewById(R.id.arrival_admin);
        deleteBtn = (Button) findViewById(R.id.deleteBtn);

        Intent intent = getIntent();
        // The caller must pass a userData under "UserData"; the cast relies on it.
        userdataDetail = (userData)intent.getSerializableExtra("UserData");
        pos = intent.getIntExtra("position",0);
        Log.d(TAG, "POS 1 :" + pos);


        msNumber_edit.setText(userdataDetail.getMsNumber());
        name_edit.setText(userdataDetail.getName());
        cn_edit.setText(String.valueOf(userdataDetail.getCn()));
        ag_edit.setText(String.valueOf(userdataDetail.getAg()));
        se_edit.setText(String.valueOf(userdataDetail.getSe()));
        aw_edit.setText(String.valueOf(userdataDetail.getAw()));
        pakistan_edit.setText(String.valueOf(userdataDetail.getPakistan()));

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        updateBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        changePass.setOnClickListener(this);
        arrival_admin.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        progress = new ProgressDialog(this);
        // Bound at the end of onCreate. That is still before any click can reach updateInfo, since
        // clicks arrive only after onCreate returns.
        carryBalance = (EditText) findViewById(R.id.carryBalance_edit);
        carryBalance.setText(String.valueOf(userdataDetail.getCarryBalance()));

    }

    public void onClick(View v) {

        if (v.getId() == R.id.updateBtn) {
            updateInfo();
        } else if (v.getId() == R.id.backBtn) {
            goBack();
        } else if (v.getId() == R.id.changePass) {
            changePass();
        } else if (v.getId() == R.id.arrival_admin) {
            showArrivals();
        } else if (v.getId() == R.id.deleteBtn) {
            delete();
        }

    }

    private void updateInfo() {
        progress.setTitle("Loading");
        progress.setMessage("Make sure you're connected to the internet...");
        progress.setCancelable(true);

        // getRef on a DatabaseReference refers to the same node, so mTempRef is the "users" node.
        DatabaseReference mTempRef = mUsersRef.getRef();
        // compareTo("") returns 0 only for an empty string. A field holding "  " returns 2 and
        // passes the check.
        int check_name = name_edit.getText().toString().compareTo("");
        int check_cn = cn_edit.getText().toString().compareTo("");
        int check_aw = aw_edit.getText().toString().compareTo("");
        int check_ag = ag_edit.getText().toString().compareTo("");
        int check_se = se_edit.getText().toString().compareTo("");
        int check_pak = pakistan_edit.getText().toString().compareTo("");
        int check_carryBalance = carryBalance.getText().toString().compareTo("");

        // The dialog is hidden before validation and shown only in the success branch.
        progress.hide();
        // Fields are checked in the order name, cn, ag, aw, se, Pakistan, carry balance. Only the
        // first empty one gets a toast per click.
        if (check_name == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter Valid Name in text field!", Toast.LENGTH_SHORT); //new taost message
            taost.show(); //show toast
        } else if (check_cn == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter valid cn Ctns value! Don't leave it empty!", Toast.LENGTH_SHORT); //new toast message
            taost.show(); //show toast
        } else if (check_ag == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter valid ag Ctns value! Don't leave it empty!", Toast.LENGTH_SHORT); //new toast message
            taost.show(); //showtoast
        } else if (check_aw == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter valid aw Ctns value! Don't leave it empty!", Toast.LENGTH_SHORT); //new toast message
            taost.show(); //show toast
        } else if (check_se == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter valid se Ctns value! Don't leave it empty", Toast.LENGTH_SHORT); //new toast message
            taost.show(); //show toast
        } else if (check_pak == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter valid Pakistan Ctns value! Don't leave it empty", Toast.LENGTH_SHORT); //new toast message
            taost.show(); //show toast
        } else if(check_carryBalance == 0) {
            Toast taost = Toast.makeText(getApplicationContext(), "Enter valid Carry Balance value! Don't leave it empty!", Toast.LENGTH_SHORT); //new toast message
            taost.show(); //show toast
        } else {
            //getting input from user and updating the database
            progress.setTitle("Loading");
            progress.setMessage("Make sure you're connected to the internet...");
            progress.setCancelable(true);
            progress.show();

            // The key is the shown MS number in upper case, so "ms12" writes under "MS12". Each of
            // the seven setValue calls is a separate write. parseInt throws on text such as "3.5"
            // before the later writes run.
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("stock").child("china").child("ag").setValue(Integer.parseInt(ag_edit.getText().toString())); // updating ag input
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("stock").child("china").child("aw").setValue(Integer.parseInt(aw_edit.getText().toString())); // updating aw input
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("stock").child("china").child("cn").setValue(Integer.parseInt(cn_edit.getText().toString())); // updating cn input
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("stock").child("china").child("se").setValue(Integer.parseInt(se_edit.getText().toString())); // updating se input
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("stock").child("pakistan").setValue(Integer.parseInt(pakistan_edit.getText().toString())); // updating pakistan input
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("name").setValue(name_edit.getText().toString()); // updating name input
            // Carry balance is parsed as a double, so "12.5" is accepted here while the stock
            // fields need whole numbers.
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).child("carryBalance").setValue(Double.parseDouble(carryBalance.getText().toString()));


            // This callback fires after the result below has been built, and its assignments only
            // overwrite the fields afterwards.
            mTempRef.child(msNumber_edit.getText().toString().toUpperCase()).addListenerForSingleValueEvent(new ValueEventListener() { //reading the user's data back from the database
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) { //on sucess do
                    msNum = msNumber_edit.getText().toString().toUpperCase();
                    name = dataSnapshot.child("name").getValue(String.class); //getting name of user
                    pass = dataSnapshot.child("password").getValue(String.class); //getting password of user
                    ag = dataSnapshot.child("stock").child("china").child("ag").getValue(Integer.class); // getting ag ctns of user
                    aw = dataSnapshot.child("stock").child("china").child("aw").getValue(Integer.class); //getting aw ctns of user
                    cn = dataSnapshot.child("stock").child("china").child("cn").getValue(Integer.class); //getting cn ctns of user
                    se = dataSnapshot.child("stock").child("china").child("se").getValue(Integer.class); // getting se ctns of user
                    pakistan = dataSnapshot.child("stock").child("pakistan").getValue(Integer.class); //getting pakistan ctns of user
                    carryBal = dataSnapshot.child("carryBalance").getValue(Integer.class);
                }
                @Override
                public void onCancelled(DatabaseError databaseError) { //on error do

                }
            });

            Intent tempIntent = getIntent();
            Temp = (userData)tempIntent.getSerializableExtra("UserData");

            // the database listener runs later, so the result is built from the entered values
            msNum = msNumber_edit.getText().toString().toUpperCase();
            name = name_edit.getText().toString();
            ag = Integer.parseInt(ag_edit.getText().toString());
            aw = Integer.parseInt(aw_edit.getText().toString());
            cn = Integer.parseInt(cn_edit.getText().toString());
            se = Integer.parseInt(se_edit.getText().toString());
            pakistan = Integer.parseInt(pakistan_edit.getText().toString());
            // The cast truncates, so "12.7" becomes 12 and "0.4" becomes 0.
            carryBal = (int) Double.parseDouble(carryBalance.getText().toString());

            Intent newUserIntent = new Intent();
            // A zero carry balance selects the seven-argument constructor. For example, "0.4"
            // truncates to 0 and takes this branch, while "12.7" takes the else branch with 12.
            if(carryBal==0){ //no carry balance: user without carry balance
                userData newUser = new userData(msNum,name,ag,aw,cn,se,pakistan);
                newUserIntent.putExtra("NewUserData", newUser);
            }
            else { //user with carry balance
                userData newUser = new userData(msNum,carryBal,name, ag, aw, cn, se, pakistan);
                newUserIntent.putExtra("NewUserData", newUser);
            }
            // Returns the original list position so the caller knows which entry to replace.
            newUserIntent.putExtra("OldPos",pos);

            Log.d(TAG, "POS 2 :" + pos);
            // The dialog shown just above is dismissed right away, as finish follows without
            // waiting for the writes.
            setResult(RESULT_OK, newUserIntent);
            progress.dismiss();
            finish();


        }
    }

    private void goBack() {

        progress.setTitle("Loading");
        progress.setMessage("Make sure you're connected to the internet...");
        progress.setCancelable(true);
        Intent returnIntent = new Intent();
        // The empty intent with RESULT_CANCELED tells the caller nothing changed. The dialog was
        // never shown here, so hide has no visible effect.
        setResult(RESULT_CANCELED, returnIntent);
        progress.hide();
        finish();


    }
    private void changePass() {

        progress.setTitle("Loading");
        progress.setMessage("Make sure you're connected to the internet...");
        progress.setCancelable(true);

        // The MS number is passed as shown in the TextView, without upper-casing.
        Intent intent = new Intent(this,changePassword.class);//creating change password intent
        intent.putExtra("msNumber",msNumber_edit.getText().toString());
        // Sets this screen's own result to RESULT_OK carrying this intent. It stays the result
        // unless a later setResult replaces it, as updateInfo and goBack do.
        setResult(RESULT_OK, intent);
        startActivityForResult(intent,23); //Starting change password activity
        progress.hide();


    }
    private void showArrivals(){
        Intent intent = new Intent(this,ArrivalAdmin.class);
        intent.putExtra("msNumber",userdataDetail.getMsNumber());
        // Request code 55. The MS number comes from the original record, not from the edited
        // fields.
        startActivityForResult(intent,55);
    }

    private void delete(){
        String msNumber = userdataDetail.getMsNumber();
        // Removes the whole users/<msNumber> subtree, which holds the name, password, stock, carry
        // balance and arrivals. The screen then finishes without setting a result of its own.
        mUsersRef.child(msNumber).removeValue();
        finish();

    }

}
