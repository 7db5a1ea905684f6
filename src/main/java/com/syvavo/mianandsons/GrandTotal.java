/*
 * Lists, for one stock area passed in by the caller, every client holding a non-zero carton count
 * in that area and shows the area's grand total. onStart binds an ArrayAdapter to the data list
 * and wires a text filter. It then makes one read of the users node, whose callback rebuilds data
 * (row text), userdata (one object per client) and the sum for the chosen area. A row click finds
 * the client whose number starts the row text and opens EditMsDetails with it. Both lists are
 * emptied on pause and resume so that the rows come from a fresh read.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class GrandTotal extends AppCompatActivity {
    /**
     * Row strings shown by the adapter, in the form "number - count CTNS - name"; only clients
     * with a non-zero count in the chosen area get a row.
     */
    ArrayList<String> data = new ArrayList<String>();
    /**
     * One entry per child of users, in read order, including clients that have no row in data, so
     * its indexes do not line up with list positions.
     */
    List<userData> userdata = new ArrayList<>();
    ProgressDialog progress;
    private DatabaseReference mDatabase;
    private DatabaseReference mUsersRef;
    private EditText inputSearch;
    ArrayAdapter adapter;
    private ListView listView;
    /**
     * Area key from the launching intent; it must equal one of the five strings compared in
     * onDataChange, otherwise no row and no total are produced.
     */
    String area;
    /**
     * The per-client counts are overwritten on each loop pass; there is one running sum per area,
     * and only the sum for the chosen area grows.
     */
    int ag,aw,cn,se,pakistan,sumGuang,sumGuangTransit,sumYiwu,sumYiwuTransit,sumPakistan;
    TextView grandTotalNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grand_total);

        //cloud db
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mDatabase.child("users");

        //UI
        listView = (ListView) findViewById(R.id.grandTotal_list);
        progress = new ProgressDialog(this);
        inputSearch = (EditText) findViewById(R.id.inputSearchGrand);

        //area Name
        Intent intent = getIntent();
        area = intent.getStringExtra("area");
        sumGuang = 0;
        sumGuangTransit = 0;
        sumYiwu = 0;
        sumYiwuTransit = 0;
        sumPakistan = 0;
//Grand total
        grandTotalNo = (TextView) findViewById(R.id.grandTotalNo);

    }

    @Override
    protected void onStart() {
        super.onStart();

        progress.setTitle("Loading");
        progress.setMessage("Make sure you're connected to the internet...");
        progress.setCancelable(true);
        progress.show();
        // The adapter wraps the data list itself, so rows added by the read below appear once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.activity_simple_list_test, data);
        listView.setAdapter(adapter);
        progress.hide();
        Log.d("AREA CODE :", area);
        /*
         * Enabling Search Filter
         * */
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.notifyDataSetChanged();

        // A single read of users: the callback runs once with the whole node and does not stay
        // registered for later changes.
        mUsersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The sums are reset here so that a reread after returning to this screen starts
                // from zero instead of adding to earlier totals.
                sumGuang = 0;
                sumGuangTransit = 0;
                sumYiwu = 0;
                sumYiwuTransit = 0;
                sumPakistan = 0;

                for (DataSnapshot tempSnapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped to userData as a whole, and its key, the client number,
                    // is kept separately.
                    userData value = tempSnapshot.getValue(userData.class);
                    String msNumber = tempSnapshot.getKey();
                    String name = tempSnapshot.child("name").getValue(String.class);
                    // every area is read, so that a row opens its client with all of its stock
                    ag = tempSnapshot.child("stock").child("china").child("ag").getValue(Integer.class);
                    cn = tempSnapshot.child("stock").child("china").child("cn").getValue(Integer.class);
                    aw = tempSnapshot.child("stock").child("china").child("aw").getValue(Integer.class);
                    se = tempSnapshot.child("stock").child("china").child("se").getValue(Integer.class);
                    pakistan = tempSnapshot.child("stock").child("pakistan").getValue(Integer.class);
                    // Only the count matching area is added to its sum: guangzhouWarehouse takes
                    // ag, transitGuangzhou cn, yiwuWarehouse aw, transitYiwu se, pakistanWarehouse
                    // pakistan.
                    if (area.equals("guangzhouWarehouse")) {
                        Log.d("Guangzhou :", Integer.toString(ag));
                        sumGuang += ag;
                        Log.d("/-/Sum Guangzhou :", Integer.toString(sumGuang));
                    } else if (area.equals("transitGuangzhou")) {
                        Log.d("Guangzhou Transit :", Integer.toString(cn));
                        sumGuangTransit += cn;
                    } else if (area.equals("yiwuWarehouse")) {
                        Log.d("Yiwu:", Integer.toString(aw));
                        sumYiwu += aw;
                    } else if (area.equals("transitYiwu")) {
                        Log.d("Yiwu Transit :", Integer.toString(se));
                        sumYiwuTransit += se;
                    } else if (area.equals("pakistanWarehouse")) {
                        Log.d("Pakistan :", Integer.toString(pakistan));
                        sumPakistan += pakistan;
                    }
                    // A zero carry balance picks the userData constructor without it; any other
                    // value uses the overload that takes the balance as its second argument.
                    int carryBalance = tempSnapshot.child("carryBalance").getValue(Integer.class);
                    if (carryBalance == 0) {
                        userdata.add(new userData(msNumber, name, ag, aw, cn, se, pakistan));
                    } else {
                        userdata.add(new userData(msNumber, carryBalance, name, ag, aw, cn, se, pakistan));
                    }
                    // A row is added only when the chosen area's count is non-zero. Example:
                    // client A1 named X with ag 5, viewed as guangzhouWarehouse, yields "A1 - 5
                    // CTNS - X".
                    if (area.equals("guangzhouWarehouse") && ag != 0) {
                        data.add(msNumber + " - " + ag + " CTNS - " + name);
                    } else if (area.equals("transitGuangzhou") && cn != 0) {
                        data.add(msNumber + " - " + cn + " CTNS - " + name);
                    } else if (area.equals("yiwuWarehouse") && aw != 0) {
                        data.add(msNumber + " - " + aw + " CTNS - " + name);
                    } else if (area.equals("transitYiwu") && se != 0) {
                        data.add(msNumber + " - " + se + " CTNS - " + name);
                    } else if (area.equals("pakistanWarehouse") && pakistan != 0) {
                        data.add(msNumber + " - " + pakistan + " CTNS - " + name);
                    }
                }

                // The total text is set only when the sum is non-zero; with zero, the TextView
                // keeps whatever text it already had.
                if (area.equals("guangzhouWarehouse") && sumGuang != 0){
                    grandTotalNo.setText("Guangzhou Warehouse - " + sumGuang + " CTNS ");
                }
                else if (area.equals("transitGuangzhou") && sumGuangTransit != 0){
                    grandTotalNo.setText("Transit Guangzhou - " + sumGuangTransit + " CTNS ");
                }
                else if (area.equals("yiwuWarehouse") && sumYiwu != 0){
                    grandTotalNo.setText("Yiwu Warehouse - " + sumYiwu + " CTNS ");
                }
                else if (area.equals("transitYiwu") && sumYiwuTransit != 0){
                    grandTotalNo.setText("Transit Yiwu - " + sumYiwuTransit + " CTNS ");
                }
                else if (area.equals("pakistanWarehouse") && sumPakistan != 0){
                    grandTotalNo.setText("Pakistan Warehouse - " + sumPakistan + " CTNS ");
                }

                // Tells the list that data changed so that the rows built above are drawn.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
            {
                String itemMsNumber;
                Intent intent = new Intent(getApplicationContext(),EditMsDetails.class);
                String selectedItem = parent.getAdapter().getItem(position).toString();
                String positionMsNumber = userdata.get(position).getMsNumber();
                int comp=selectedItem.compareTo(positionMsNumber);
                String itemText=parent.getAdapter().getItem(position).toString();
                int count=parent.getAdapter().getCount();
                // The first whitespace-separated token of the row text is the client number,
                // because rows begin with it: "A1 - 5 CTNS - X" gives "A1".
                String token = itemText.split("\\s+")[0];
                Log.d("Jordan", "Token: "+token);

                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                if(token.equals(null)){
                    intent.putExtra("UserData",userdata.get(position));
                    startActivityForResult(intent,1);
                    adapter.notifyDataSetChanged();
                    data.clear();
                    userdata.clear();
                    progress.hide();
                }else{
                    // Searches userdata for the client whose number equals the row's first token,
                    // because row positions and userdata indexes differ once zero-count clients
                    // are skipped or the filter is applied.
                    for(int i = 0; i < userdata.size() ; i++)
                    {
                        try{
                            String item = parent.getAdapter().getItem(position).toString();
                            itemMsNumber = item.split("\\s+")[0];
                            if(itemMsNumber.equals(userdata.get(i).getMsNumber())){
                                // EditMsDetails receives the client object and its index in
                                // userdata, under request code 35.
                                intent.putExtra("UserData",userdata.get(i));
                                intent.putExtra("position",i);
                                startActivityForResult(intent,35);
                                progress.hide();
                                adapter.notifyDataSetChanged();
                                // Both lists are cleared and the loop stops; the read made in the
                                // next onStart rebuilds them when this screen comes back.
                                data.clear();
                                userdata.clear();
                                break;
                            }
                        }catch (IndexOutOfBoundsException e) {
                            System.err.println("IndexOutOfBoundsException: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        // The lists are emptied when the screen leaves the foreground so that the read started in
        // the next onStart does not append to old rows; the dialog is dismissed along with the
        // screen.
        data.clear();
        progress.dismiss();
        userdata.clear();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The lists are emptied again on resume, so stale rows from before a pause are not kept.
        data.clear();
        userdata.clear();
    }
}
