package com.renvanor.koutu.module.hw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvanor.koutu.activity.slide.HomeFragment;

/**
 * The cut-out screen: hosts HomeFragment, which reads the picture handed in from this intent.
 */
public class ImageSegmentationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }
}
