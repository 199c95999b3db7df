/*
 * Runs MainActivity under Robolectric against a local HTTP server that serves a version
 * description, and checks whether the update dialog appears. Each test calls serve first, which
 * writes the JSON and points the stored update URL at the server's port. It then calls start,
 * which launches the activity and drains the main looper so the check's result is delivered. The
 * @Before hook makes AsyncTasks run on the calling thread, so the check has finished by the time
 * start idles the looper. The @After hook stops any server the test left in the field.
 */
package com.renvanor.koutu;

import android.content.Intent;
import android.os.Looper;

import com.renvanor.koutu.activity.MainActivity;
import com.renvanor.koutu.utils.DateUtil;
import com.renvanor.koutu.utils.SPUtils;
import com.renvanor.koutu.utils.SetUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executor;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's daily update check against the update server stand-in, started here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownLoadTest {
    private HttpServer server;

    @Before
    public void checkInTheForeground() {
        // Swaps the paused-looper AsyncTask executor for one that runs each task at once on the
        // calling thread. The background part of the update check therefore completes before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server without waiting for open exchanges, freeing its port
            // before the next test.
            server.stop(0);
        }
    }

    private void serve(int versionCode) throws IOException {
        // The description is written to a temp file that the server gets by path. Only versionCode
        // varies between tests: 2 makes a dialog appear, 1 does not.
        Path description = Files.createTempFile("version", ".json");
        Files.write(description, ("{\"versionCode\": " + versionCode + ", \"versionName\": \"9.0\", \"content\": \"新版本\","
                + " \"url\": \"http://127.0.0.1/koutu.apk\"}").getBytes(StandardCharsets.UTF_8));
        // The port the server actually holds is read back from getAddress() below, so the URL
        // always matches it.
        server = UpdateServer.start(description, 0);
        // Stored under update_url before start, so the activity's check requests this server's
        // /version path.
        SPUtils.putString("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
    }

    private static MainActivity start() {
        // setup() drives the activity through create, start, resume and visible. Idling then runs
        // the posted work, such as showing the dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newerVersionIsOfferedOnceADay() throws IOException {
        serve(2);
        MainActivity activity = start();

        HomeFragmentTest.confirm("发现新版本 9.0");
        // Confirming the dialog starts an ACTION_VIEW intent for the url in the JSON and records
        // today's date as the last update check.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/koutu.apk", download.getDataString());
        assertEquals(DateUtil.getTodayDateStr(), SetUtils.getInstance().getTimeUpdate());

        // A second launch on the same day adds no dialog, so the shown-dialog list still holds
        // only the first one.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sameVersionShowsNothing() throws IOException {
        serve(1);
        start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void serverDownShowsNothing() throws IOException {
        serve(2);
        // Stopped before start, so the request fails, and that must end with no dialog.
        server.stop(0);
        server = null;
        start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
