/*
 * Saves the handed-in picture as a PNG in the shared image store through MediaStore. It sets its
 * result and finishes in onCreate, so it shows no screen of its own.
 */
package com.renvanor.koutu.module.pay;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.renvanor.koutu.binder.BitmapBinder;
import com.renvanor.koutu.log.L;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the picture handed in as a BitmapBinder under "pay_for_proceed_pic" to the photo album
 * and answers 512; a picture it can't save answers RESULT_CANCELED.
 */
public class ReserveSuccessActivity extends AppCompatActivity {
    /**
     * A distinct result code lets the caller tell a saved picture apart from a cancel.
     */
    public static final int RESULT_SAVED = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = ((BitmapBinder) getIntent().getExtras().getBinder("pay_for_proceed_pic")).getBitmap();
        // The result must be set before finish() so that it reaches the caller.
        setResult(saveToAlbum(bitmap) ? RESULT_SAVED : RESULT_CANCELED);
        finish();
    }

    private boolean saveToAlbum(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp makes each saved name different, for example
        // koutu_1700000000000.png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "koutu_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns null when the provider makes no entry, and then there is nothing to write
        // into.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            L.e("The album took no picture");
            return false;
        }
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality of 100 has no effect. The result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("Can't save the picture: " + e.getMessage());
            // A failed write removes the entry just inserted, so no empty picture is left in the
            // album.
            getContentResolver().delete(uri, null, null);
            return false;
        }
    }
}
