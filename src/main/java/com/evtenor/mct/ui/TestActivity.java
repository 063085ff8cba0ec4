/*
 * Shows the activity_test layout and does nothing else; it has no fields, listeners or saved
 * state.
 */
package com.evtenor.mct.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evtenor.mct.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
