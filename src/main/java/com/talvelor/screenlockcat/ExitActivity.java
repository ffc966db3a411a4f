package com.talvelor.screenlockcat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reached from the settings screen's "Exit App" dialog: closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
