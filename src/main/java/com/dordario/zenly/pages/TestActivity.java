/*
 * Shows the activity_test layout and nothing else; it keeps no state and sets up no handlers.
 */
package com.dordario.zenly.pages;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dordario.zenly.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
    }
}
