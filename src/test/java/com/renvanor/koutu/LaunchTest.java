/*
 * Follows the app's start under Robolectric. It resolves the launcher intent, runs SplashActivity,
 * builds the activity that splash started, and gathers every visible non-empty text on that
 * screen. collectTexts walks the view tree depth-first in child order. The test passes only if the
 * screen is MainActivity and the four entry labels are among the texts.
 */
package com.renvanor.koutu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanor.koutu.activity.MainActivity;
import com.renvanor.koutu.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it: the launcher's intent starts SplashActivity, which
 * opens the home screen; prints that screen's activity and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved through the package manager, so it reflects the manifest's launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Splash starts the next screen and finishes during setup.
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is taken from splash's started intent instead of being hard-coded, so the
        // instanceof check below really tests where splash leads.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        // Printed for whoever reads the test output; no assert depends on it.
        System.out.println("Screen: " + screen.getClass().getName() + "\nTexts: " + texts);

        assertTrue(screen instanceof MainActivity);
        assertTrue(texts.containsAll(java.util.Arrays.asList("抠图换底", "拍证件照", "个人中心", "隐私政策")));
    }

    private static void collectTexts(View view, List<String> texts) {
        // Keeps TextViews, buttons included, that isShown reports as visible along with their
        // ancestors and that have non-empty text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recurses into every child in index order, so the list follows the view tree's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
