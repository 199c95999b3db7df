/*
 * Runs MainActivity under Robolectric. It checks that each home entry opens its screen, that
 * missing storage brings up a reminder and then a permission request, that the first back press
 * only warns, and that a saved state listing a permission sends the app back to SplashActivity.
 * The local click helper, unlike HomeFragmentTest's, reads the started intent without idling the
 * looper.
 */
package com.renvanor.koutu;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvanor.koutu.activity.MainActivity;
import com.renvanor.koutu.module.hw.ImageSegmentationActivity;
import com.renvanor.koutu.module.mine.MineActivity;
import com.renvanor.koutu.module.selectsize.SelectSizeActivity;
import com.renvanor.koutu.module.splash.SplashActivity;
import com.renvanor.koutu.module.web.PrivacyPolicyActivity;
import com.renvanor.koutu.utils.DateUtil;
import com.renvanor.koutu.utils.SetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The four permissions the home screen requests, in the order the request must list them.
     */
    private static final String[] HOME_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void checkedForUpdatesToday() {
        // The daily update check has run today: these tests reach no update server.
        SetUtils.getInstance().setTimeUpdate(DateUtil.getTodayDateStr());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // Granted so each entry opens its screen directly instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();

        assertEquals(ImageSegmentationActivity.class.getName(), click(activity, R.id.huandi_layout).getComponent().getClassName());
        Intent idPhoto = click(activity, R.id.takepictrue_layout);
        assertEquals(SelectSizeActivity.class.getName(), idPhoto.getComponent().getClassName());
        // The ID-photo entry passes type 0. The -1 default makes a missing extra fail.
        assertEquals(0, idPhoto.getIntExtra("type", -1));
        assertEquals(MineActivity.class.getName(), click(activity, R.id.mine_layout).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(activity, R.id.privacy).getComponent().getClassName());
        // Building the opened screens and checking their titles shows that each one starts.
        assertEquals("个人中心", Robolectric.buildActivity(MineActivity.class).setup().get().getTitle().toString());
        assertEquals("拍证件照", Robolectric.buildActivity(SelectSizeActivity.class, idPhoto).setup().get().getTitle().toString());
    }

    @Test
    public void withoutStorageTheFirstClickOfTheDayAsksForPermissions() {
        MainActivity activity = start();

        // Without storage, the first click of the day starts nothing and shows the reminder.
        // Confirming it hides the reminder and requests code 13 for HOME_PERMISSIONS.
        assertNull(click(activity, R.id.huandi_layout));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(HomeFragmentTest.confirm("授权提醒").isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(13, request.requestCode);
        assertArrayEquals(HOME_PERMISSIONS, request.requestedPermissions);

        // The reminder came today: the next click goes straight on.
        assertEquals(ImageSegmentationActivity.class.getName(), click(activity, R.id.huandi_layout).getComponent().getClassName());
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity activity = start();

        // onKeyDown returns true, consuming the first back press, which only toasts and does not
        // finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changedPermissionsRestartAtSplash() {
        Bundle saved = new Bundle();
        // A saved state carrying a permission list makes the activity start SplashActivity as a
        // new cleared task, with exactly those two flags, and finish itself.
        saved.putStringArrayList("permission", new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(activity.isFinishing());
    }
}
