/*
 * Runs MainActivityNew under Robolectric, reusing HomeFragmentTest's helpers. It covers the
 * permission reminder, choosing a photo, cut-out and recolouring, handing the picture to beauty
 * and to save, the results save reports back, and the privacy link. Tests that need storage call
 * grantStorage before building the activity. As elsewhere, the cut-out is read only after idling
 * the main looper for 1500 ms.
 */
package com.renvanor.koutu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvanor.koutu.activity.MainActivity;
import com.renvanor.koutu.activity.MainActivityNew;
import com.renvanor.koutu.binder.BitmapBinder;
import com.renvanor.koutu.module.pay.ReserveSuccessActivity;
import com.renvanor.koutu.module.renvanor.RenvaNorActivity;
import com.renvanor.koutu.module.web.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.renvanor.koutu.HomeFragmentTest.click;
import static com.renvanor.koutu.HomeFragmentTest.confirm;
import static com.renvanor.koutu.HomeFragmentTest.handing;
import static com.renvanor.koutu.HomeFragmentTest.photo;
import static com.renvanor.koutu.HomeFragmentTest.portrait;
import static com.renvanor.koutu.HomeFragmentTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivityNew, the cut-out screen as an activity, and the screens it hands pictures to.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {
    private static void grantStorage() {
        // Granted on the application before the activity is built, so its storage checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutStorageRemindsOnceADay() {
        Activity activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();

        // Without the permission, the first click shows the reminder, and confirming it requests
        // code 13 for these three permissions.
        click(activity, R.id.relativate_chooseImg);
        confirm("授权提醒");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(13, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // A second click opens the picker even though nothing was granted, because the reminder
        // has already come once today.
        assertEquals(Intent.ACTION_PICK, click(activity, R.id.relativate_chooseImg).getAction());
    }

    @Test
    public void aChosenPhotoReplacesTheCutOut() throws Exception {
        grantStorage();
        Activity activity = Robolectric.buildActivity(MainActivityNew.class, handing(MainActivityNew.class, portrait())).setup().get();
        click(activity, R.id.relativate_cut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent pick = click(activity, R.id.relativate_chooseImg);
        // The chosen 30 x 40 photo is shown at its own size, unlike in HomeFragment, where it is
        // scaled to the pane width.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(30, 40)));
        assertEquals(30, shown(activity).getWidth());
        assertEquals(40, shown(activity).getHeight());

        // The chosen photo has replaced the cut-out, so backgrounds again ask for a cut-out, and
        // beauty gets the photo.
        click(activity, R.id.relativate_backgrounds);
        assertEquals(activity.getString(R.string.please_clip_person_frist), ShadowToast.getTextOfLatestToast());
        Intent beauty = click(activity, R.id.relativate_beauty);
        assertSame(shown(activity), ((BitmapBinder) beauty.getExtras().getBinder("pay_for_proceed_pic")).getBitmap());
    }

    @Test
    public void cutsOutRecoloursAndHandsThePictureOn() {
        grantStorage();
        Bitmap picture = portrait();
        Activity activity = Robolectric.buildActivity(MainActivityNew.class, handing(MainActivityNew.class, picture)).setup().get();
        assertSame(picture, shown(activity));

        click(activity, R.id.relativate_cut);
        assertEquals(activity.getString(R.string.cut_success), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Bitmap foreground = shown(activity);
        assertEquals(Color.TRANSPARENT, foreground.getPixel(0, 0));
        // (10,10) lies inside the red square spanning 6 to 13, so it survives the cut-out.
        assertEquals(Color.rgb(255, 0, 0), foreground.getPixel(10, 10));

        click(activity, R.id.relativate_backgrounds);
        RecyclerView colours = activity.findViewById(R.id.editphoto_color);
        assertEquals(6, colours.getChildCount());
        // Swatch 5, the last of six, carries this label. Clicking it yields a new painted bitmap.
        assertEquals("白色", ((TextView) colours.getChildAt(5)).getText().toString());
        colours.getChildAt(5).performClick();
        Bitmap painted = shown(activity);
        assertNotSame(foreground, painted);

        Intent beauty = click(activity, R.id.relativate_beauty);
        assertEquals(RenvaNorActivity.class.getName(), beauty.getComponent().getClassName());
        // Beauty and save both get the painted bitmap, the very same object.
        assertSame(painted, ((BitmapBinder) beauty.getExtras().getBinder("pay_for_proceed_pic")).getBitmap());

        Intent save = click(activity, R.id.save);
        assertSame(painted, ((BitmapBinder) save.getExtras().getBinder("pay_for_proceed_pic")).getBitmap());
        // A saved result shows a success dialog. Confirming it starts MainActivity with CLEAR_TOP
        // and finishes this screen.
        shadowOf(activity).receiveResult(save, ReserveSuccessActivity.RESULT_SAVED, null);
        confirm("图片保存成功");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveNeedsACutOutAndReportsACancelledSave() {
        grantStorage();
        Activity activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        click(activity, R.id.relativate_cut);
        assertEquals(activity.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());

        activity = Robolectric.buildActivity(MainActivityNew.class, handing(MainActivityNew.class, portrait())).setup().get();
        // With a picture but no cut-out, save starts nothing and asks for the cut-out.
        assertNull(click(activity, R.id.save));
        assertEquals(activity.getString(R.string.please_clip_person_frist), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.relativate_cut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent save = click(activity, R.id.save);
        shadowOf(activity).receiveResult(save, Activity.RESULT_CANCELED, null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A cancelled save only toasts and leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        grantStorage();
        Activity activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();

        Intent privacy = click(activity, R.id.check_privacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The lookup defaults to true, so a missing is_user_notice extra would fail this check.
        assertFalse(privacy.getBooleanExtra("is_user_notice", true));
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // The policy's content view is a ScrollView whose first child holds the text.
        ScrollView page = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) page.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("隐私政策"));
    }
}
