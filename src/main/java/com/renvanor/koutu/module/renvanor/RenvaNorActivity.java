/*
 * Shows the picture carried in the intent's BitmapBinder, full screen, in a plain ImageView.
 */
package com.renvanor.koutu.module.renvanor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.renvanor.koutu.binder.BitmapBinder;

/**
 * Beauty editing: shows the picture handed in as a BitmapBinder under "pay_for_proceed_pic".
 */
public class RenvaNorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        // getBinder returns an IBinder, so the cast requires that the caller put a BitmapBinder
        // under this key.
        BitmapBinder bitmapBinder = (BitmapBinder) getIntent().getExtras().getBinder("pay_for_proceed_pic");
        picture.setImageBitmap(bitmapBinder.getBitmap());
        setContentView(picture);
    }
}
