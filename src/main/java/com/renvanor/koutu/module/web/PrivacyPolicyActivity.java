/*
 * Reads the asset privacy_policy.txt as UTF-8 and shows it in a padded TextView inside a
 * ScrollView, so long text can be scrolled.
 */
package com.renvanor.koutu.module.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvanor.koutu.log.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the privacy policy shipped in the app (assets/privacy_policy.txt).
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The padding is 16dp turned into pixels. At a density of 3 that is 48 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(readPolicy());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }

    private String readPolicy() {
        try (InputStream input = getAssets().open("privacy_policy.txt")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
            // 4096 bytes is appended as it is read.
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are decoded only after all have been read, so a multi-byte character split
            // across two chunks is not broken.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            L.e("Can't read the privacy policy: " + e.getMessage());
            // On a read failure the screen shows empty text instead of failing.
            return "";
        }
    }
}
