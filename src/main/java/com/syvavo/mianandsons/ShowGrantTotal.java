/*
 * Offers five buttons, one per stock area, each opening GrandTotal with that area's key in the
 * "area" extra. The handlers are attached in onStart and differ only in the key and in the request
 * code, 321 to 325. The key strings must match those GrandTotal compares, or it shows no rows and
 * no total.
 */
package com.syvavo.mianandsons;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class ShowGrantTotal extends AppCompatActivity {
    /**
     * One button per area, looked up by id from activity_show_grant_total.
     */
    Button guangzhouWarehouseGrand, transitGuangzhouGrand, yiwuWarehouseGrand, transitYiwuGrand, pakistanWarehouseGrand;
    //Loading data
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_grant_total);

        //grandTotal buttons
        guangzhouWarehouseGrand = (Button) findViewById(R.id.guangzhouWarehouseGrand);
        transitGuangzhouGrand = (Button) findViewById(R.id.transitGuangzhouGrand);
        yiwuWarehouseGrand = (Button) findViewById(R.id.yiwuWarehouseGrand);
        transitYiwuGrand = (Button) findViewById(R.id.transitYiwuGrand);
        pakistanWarehouseGrand = (Button) findViewById(R.id.pakistanWarehouseGrand);

        //loading
        progress = new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setOnClickListener replaces any earlier listener, so attaching these on every start
        // still leaves one handler per button.
        guangzhouWarehouseGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                // startActivityForResult returns without waiting for GrandTotal to load, so the
                // dialog shown here is dismissed right after the launch.
                progress.show();
                Intent intent = new Intent(getApplicationContext(),GrandTotal.class);
                // guangzhouWarehouse makes GrandTotal sum and list the ag count of each client.
                intent.putExtra("area", "guangzhouWarehouse");
                startActivityForResult(intent,321);
                progress.dismiss();
            }
        });
        transitGuangzhouGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                Intent intent = new Intent(getApplicationContext(),GrandTotal.class);
                // transitGuangzhou selects the cn count in GrandTotal.
                intent.putExtra("area", "transitGuangzhou");
                startActivityForResult(intent,322);
                progress.dismiss();
            }
        });
        yiwuWarehouseGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                Intent intent = new Intent(getApplicationContext(),GrandTotal.class);
                // yiwuWarehouse selects the aw count in GrandTotal.
                intent.putExtra("area", "yiwuWarehouse");
                startActivityForResult(intent,323);
                progress.dismiss();
            }
        });
        transitYiwuGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                Intent intent = new Intent(getApplicationContext(),GrandTotal.class);
                // transitYiwu selects the se count in GrandTotal.
                intent.putExtra("area", "transitYiwu");
                startActivityForResult(intent,324);
                progress.dismiss();
            }
        });
        pakistanWarehouseGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setTitle("Loading");
                progress.setMessage("Make sure you're connected to the internet...");
                progress.setCancelable(true);
                progress.show();
                Intent intent = new Intent(getApplicationContext(),GrandTotal.class);
                // pakistanWarehouse selects each client's pakistan stock value in GrandTotal.
                intent.putExtra("area", "pakistanWarehouse");
                startActivityForResult(intent,325);
                progress.dismiss();
            }
        });


    }
}
