/*
 * Drives ImageSegmentationActivity under Robolectric. The activity is opened either from the home
 * screen's entry or with a picture handed in through a binder. The tests then click its controls
 * and check the bitmaps shown, the intents started, the toasts and the dialogs. The static helpers
 * that build the portrait, hand it over, read the preview, click and confirm are also used by
 * MainActivityNewTest and MainActivityTest, so changing them affects those tests too. The cut-out
 * result appears only after a delay, so tests idle the main looper for 1500 ms before reading it.
 */
package com.renvanor.koutu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanor.koutu.activity.MainActivity;
import com.renvanor.koutu.binder.BitmapBinder;
import com.renvanor.koutu.config.Constants;
import com.renvanor.koutu.module.hw.ImageSegmentationActivity;
import com.renvanor.koutu.module.pay.ReserveSuccessActivity;
import com.renvanor.koutu.module.renvanor.RenvaNorActivity;
import com.renvanor.koutu.utils.DateUtil;
import com.renvanor.koutu.utils.SPUtils;
import com.renvanor.koutu.utils.ScreenUtil;
import com.renvanor.koutu.utils.SetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cut-out screen: HomeFragment in ImageSegmentationActivity, as the home's 抠图换底 opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Exact colours of the portrait's background and of the person square, whose pixels the
     * cut-out must keep.
     */
    private static final int BLUE = Color.rgb(0, 0, 255);
    private static final int RED = Color.rgb(255, 0, 0);

    /** All-files access is granted (Robolectric's app ops allow it) unless a test refuses it. */
    @Before
    public void deviceHasExternalStorage() {
        ShadowEnvironment.addExternalDir("external");
    }

    /** The intent that the home's 抠图换底 entry starts. */
    private static Intent entryIntent() {
        // Marks today's update check as done, so launching MainActivity contacts no server. Also
        // grants storage, so the entry click starts the screen instead of asking for permissions.
        SetUtils.getInstance().setTimeUpdate(DateUtil.getTodayDateStr());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.huandi_layout).performClick();
        // The home screen only records the started intent. The caller passes it to open to
        // actually build the screen.
        return shadowOf(home).getNextStartedActivity();
    }

    /** A 20 x 20 blue picture with a red 8 x 8 person in its middle. */
    static Bitmap portrait() {
        // ARGB_8888, so the exact colours set here can be read back pixel for pixel.
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(BLUE);
        // x and y run from 6 to 13 inclusive, which gives an 8 x 8 square with 6 blue pixels on
        // each side of it (20 - 14 = 6).
        for (int x = 6; x < 14; x++) {
            for (int y = 6; y < 14; y++) {
                picture.setPixel(x, y, RED);
            }
        }
        return picture;
    }

    static Intent handing(Class<? extends Activity> screen, Bitmap picture) {
        Bundle bundle = new Bundle();
        // The picture travels as a binder under pay_for_proceed_pic rather than as a parceled
        // bitmap. The receiving screen therefore holds the very same Bitmap object, which the
        // assertSame checks in these tests rely on.
        bundle.putBinder("pay_for_proceed_pic", new BitmapBinder(picture));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    private static ActivityController<ImageSegmentationActivity> open(Intent intent) {
        return Robolectric.buildActivity(ImageSegmentationActivity.class, intent).setup();
    }

    static Bitmap shown(Activity activity) {
        // Throws ClassCastException if the preview holds something other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.previewPane)).getDrawable()).getBitmap();
    }

    /** Clicks the view and answers the screen that the click started, if any. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as dialogs or delayed work, before the
        // started intent is read. The result is null when the click started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks the title of the dialog shown last, then clicks its confirm button. */
    static AlertDialog confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // The dialog is returned after the click, so callers can check later whether it is hidden
        // or shown again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A file Uri of a black PNG picture of width x height. */
    static Uri photo(int width, int height) throws IOException {
        File photo = File.createTempFile("photo", ".png");
        // A new TYPE_INT_RGB image is all zeros, hence black. It is written as a real PNG file so
        // the app decodes it from a file Uri, as it would a gallery pick.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        return Uri.fromFile(photo);
    }

    private static void cutOut(Activity activity) {
        click(activity, R.id.relativate_cut);
        // 1500 ms of looper time lets the delayed cut-out replace the shown picture. Right after
        // the click the original is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void aChosenPhotoIsScaledToFitAndReplacesTheCutOut() throws Exception {
        Activity activity = open(handing(ImageSegmentationActivity.class, portrait())).get();
        cutOut(activity);

        Intent pick = click(activity, R.id.relativate_chooseImg);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The gallery returns a 4000 x 2000 photo. It is scaled to the width of the preview's
        // parent while keeping its 2:1 ratio, so a parent 400 px wide gives 400 x 200.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(4000, 2000)));
        Bitmap shown = shown(activity);
        View parent = (View) activity.findViewById(R.id.previewPane).getParent();
        assertEquals(parent.getWidth(), shown.getWidth());
        assertEquals(parent.getWidth() / 2, shown.getHeight());
        // Once a background photo is chosen, save starts no screen and shows this toast instead.
        assertNull(click(activity, R.id.save));
        assertEquals("请裁剪背景图片，然后选择保存~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStorageAsksForAllFilesAccessAtMostOnceInFiveMinutes() {
        Context app = RuntimeEnvironment.getApplication();
        // MODE_IGNORED for the manage-external-storage op refuses all-files access, so any action
        // must first ask for it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity activity = open(entryIntent()).get();

        click(activity, R.id.relativate_chooseImg);
        // Confirming opens the system's all-files-access settings for this package, started for a
        // result.
        AlertDialog dialog = confirm("授权提醒");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request from a fragment gets its fragment
        // index in the upper 16 bits. 0x0201 is the code as the screen itself passed it.
        assertEquals(0x0201, settings.requestCode & 0xffff);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals("package:com.renvanor.koutu", settings.intent.getDataString());

        // A second action within five minutes only toasts and leaves the dialog hidden.
        click(activity, R.id.relativate_cut);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已拒绝权限"));
        assertTrue(!dialog.isShowing());

        // Moves the last request to 5 * 60 + 1 = 301 before now, one past the five-minute window.
        // The next action therefore shows the same dialog again.
        SPUtils.putLong(Constants.SPKey.REQUEST_PERMISSION_DAY, DateUtil.getCurrentTimestamp() - 5 * 60 - 1);
        click(activity, R.id.relativate_beauty);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyInputsShowTheirToasts() {
        // No picture is handed in, so each action must stop at its own toast.
        Activity activity = open(entryIntent()).get();
        String selectPicture = activity.getString(R.string.please_select_picture);

        click(activity, R.id.relativate_cut);
        assertEquals(selectPicture, ShadowToast.getTextOfLatestToast());
        click(activity, R.id.relativate_beauty);
        assertEquals(selectPicture, ShadowToast.getTextOfLatestToast());
        click(activity, R.id.save);
        assertEquals("请选择待裁剪的照片", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.relativate_backgrounds);
        assertEquals(activity.getString(R.string.please_clip_person_frist), ShadowToast.getTextOfLatestToast());

        // With a picture but no cut-out, save shows the crop toast instead of the select-photo
        // toast.
        activity = open(handing(ImageSegmentationActivity.class, portrait())).get();
        click(activity, R.id.save);
        assertEquals("请裁剪背景图片，然后选择保存~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutsOutThePersonAndPaintsABackgroundColour() {
        Bitmap picture = portrait();
        Activity activity = open(handing(ImageSegmentationActivity.class, picture)).get();
        // The handed bitmap is shown as is, the same object.
        assertSame(picture, shown(activity));

        click(activity, R.id.relativate_cut);
        assertEquals(activity.getString(R.string.cut_success), ShadowToast.getTextOfLatestToast());
        // The original is still shown right after the click. Only the delayed work swaps in the
        // cut-out.
        assertSame(picture, shown(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Bitmap foreground = shown(activity);
        // Checks both sides of the edge: (5,10), just left of the square, is cleared, while the
        // square's corners (6,6) and (13,13) stay red.
        assertEquals(Color.TRANSPARENT, foreground.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, foreground.getPixel(5, 10));
        assertEquals(RED, foreground.getPixel(6, 6));
        assertEquals(RED, foreground.getPixel(13, 13));

        click(activity, R.id.relativate_backgrounds);
        RecyclerView colours = activity.findViewById(R.id.editphoto_color);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // Six swatches sit in one row, each at top 0 and at left i * width / 6 in integer
        // division, with 6 px slack for rounding. A width of 600 gives lefts 0, 100, ..., 500.
        assertEquals(6, colours.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(0, colours.getChildAt(i).getTop());
            assertEquals(i * colours.getWidth() / 6, colours.getChildAt(i).getLeft(), 6);
        }
        assertEquals("蓝色", ((TextView) colours.getChildAt(2)).getText().toString());
        // Clicking swatch 2 yields a new bitmap the size of the original picture instead of
        // changing the foreground in place.
        colours.getChildAt(2).performClick();
        Bitmap painted = shown(activity);
        assertNotSame(foreground, painted);
        assertEquals(picture.getWidth(), painted.getWidth());
        assertEquals(picture.getHeight(), painted.getHeight());
    }

    @Test
    public void beautyGetsTheProcessedPictureOrThePhoto() {
        Bitmap picture = portrait();
        Activity activity = open(handing(ImageSegmentationActivity.class, picture)).get();

        // Before any cut-out, beauty is handed the original picture object itself.
        Intent beauty = click(activity, R.id.relativate_beauty);
        assertEquals(RenvaNorActivity.class.getName(), beauty.getComponent().getClassName());
        assertSame(picture, ((BitmapBinder) beauty.getExtras().getBinder("pay_for_proceed_pic")).getBitmap());
        RenvaNorActivity renvaNor = Robolectric.buildActivity(RenvaNorActivity.class, beauty).setup().get();
        // The first child of RenvaNorActivity's content view is the image view showing the handed
        // bitmap.
        ImageView shown = (ImageView) ((ViewGroup) renvaNor.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(picture, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // After a cut-out, beauty gets whatever the preview shows at that moment.
        cutOut(activity);
        beauty = click(activity, R.id.relativate_beauty);
        assertSame(shown(activity), ((BitmapBinder) beauty.getExtras().getBinder("pay_for_proceed_pic")).getBitmap());
    }

    @Test
    public void saveHandsTheCutOutToTheAlbumScreen() {
        Activity activity = open(handing(ImageSegmentationActivity.class, portrait())).get();
        cutOut(activity);

        // Save hands the shown bitmap to ReserveSuccessActivity. Built here, that screen sets
        // RESULT_SAVED and makes one insert through its content resolver.
        Intent save = click(activity, R.id.save);
        assertEquals(ReserveSuccessActivity.class.getName(), save.getComponent().getClassName());
        assertSame(shown(activity), ((BitmapBinder) save.getExtras().getBinder("pay_for_proceed_pic")).getBitmap());
        ReserveSuccessActivity reserve = Robolectric.buildActivity(ReserveSuccessActivity.class, save).setup().get();
        assertEquals(ReserveSuccessActivity.RESULT_SAVED, shadowOf(reserve).getResultCode());
        assertEquals(1, shadowOf(reserve.getContentResolver()).getInsertStatements().size());

        // Cleared so a toast left over from earlier steps cannot decide the null check.
        ShadowToast.reset();
        // RESULT_SAVED coming back shows no toast. RESULT_CANCELED from a fresh save shows the
        // cancel toast.
        shadowOf(activity).receiveResult(save, ReserveSuccessActivity.RESULT_SAVED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(click(activity, R.id.save), Activity.RESULT_CANCELED, null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerAdFillsTheScreenWidthOnResume() {
        ActivityController<ImageSegmentationActivity> controller = open(entryIntent());
        ViewGroup container = controller.get().findViewById(R.id.express_container);

        // After resume the container holds exactly one banner view.
        assertEquals(1, container.getChildCount());
        TextView banner = (TextView) container.getChildAt(0);
        assertEquals("广告", banner.getText().toString());
        float density = controller.get().getResources().getDisplayMetrics().density;
        int width = ScreenUtil.getScreenDPWidth();
        // The width is the screen's dp width times density. The height keeps a 640:100 ratio,
        // computed in int before density is applied: 360 dp gives 36000 / 640 = 56, then times
        // density.
        assertEquals((int) (width * density), banner.getLayoutParams().width);
        assertEquals((int) (width * 100 / 640 * density), banner.getLayoutParams().height);

        // Tearing the activity down empties the container again.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }
}
