package com.renvanor.koutu.module.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.renvanor.koutu.R;
import com.renvanor.koutu.dialog.ConfirmDialog;
import com.renvanor.koutu.log.L;
import com.renvanor.koutu.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the newest version and offers it when it is newer than this app.
 * The server answers with JSON: versionCode, versionName, content (what is new) and url (where
 * to download it). Its address is the "update_url" preference, by default R.string.update_url.
 */
public class AppDownLoad {
    private final Activity activity;

    private AppDownLoad(Activity activity) {
        this.activity = activity;
    }

    public static AppDownLoad create(Activity activity) {
        return new AppDownLoad(activity);
    }

    /**
     * Fetches the newest version off the main thread; a newer one is offered in a dialog whose
     * 确定 opens its download address. Failures are logged and show nothing.
     */
    public void checkVersion() {
        final String address = SPUtils.getString("update_url", activity.getString(R.string.update_url));
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    return new JSONObject(fetch(address));
                } catch (IOException | JSONException e) {
                    L.e("Update check failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject version) {
                if (version != null && !activity.isFinishing()) {
                    offer(version);
                }
            }
        }.execute();
    }

    private void offer(JSONObject version) {
        try {
            int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (version.getInt("versionCode") <= current) {
                return;
            }
            final Uri download = Uri.parse(version.getString("url"));
            View.OnClickListener confirm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, download));
                }
            };
            View.OnClickListener cancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            ConfirmDialog.createConfirmDialog(activity,
                    activity.getString(R.string.new_version, version.optString("versionName")),
                    version.optString("content"), "取消", "确定", confirm, cancel, true).show();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            L.e("Bad update answer: " + e);
        }
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
