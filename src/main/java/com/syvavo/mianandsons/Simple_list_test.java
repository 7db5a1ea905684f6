/*
 * Shows the activity_simple_list_test layout, which GrandTotal also uses as the row layout of its
 * ArrayAdapter.
 */
package com.syvavo.mianandsons;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Simple_list_test extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_test);
    }
}
