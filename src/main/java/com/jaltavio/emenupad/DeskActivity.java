/*
 * Activity that only shows the activity_desk layout, with no state or handlers of its own.
 */
package com.jaltavio.emenupad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeskActivity extends AppCompatActivity {
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desk);
    }
}
