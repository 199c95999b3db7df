/*
 * Launcher activity that goes straight to MainActivity.
 */
package com.renvanor.koutu.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvanor.koutu.activity.MainActivity;

/**
 * The launcher's entry: opens the home screen and leaves.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here takes the splash off the back stack, so pressing back on the home screen
        // doesn't return to it.
        finish();
    }
}
