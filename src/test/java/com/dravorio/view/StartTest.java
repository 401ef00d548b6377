/*
 * Launches whichever activity the app's launcher intent resolves to, driven through its startup
 * lifecycle under Robolectric, then walks the window's views to check the visible buttons' labels,
 * order and typeface. It also checks startup side effects: all five ad flags end up true, a fault
 * is logged, no "chkServer" preference is stored, and one interstitial load request is logged.
 */
package com.dravorio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: opens the app's launcher activity as Android would and prints the buttons it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        // Setting every flag to false first means the later check can only pass if launching
        // turned each one on.
        HomeActivity.AdEnableAdmobInterstitial = HomeActivity.AdEnableAdmobBanner = HomeActivity.AdEnableFacebook
                = HomeActivity.AdEnableVungle = HomeActivity.AdEnableUnityAds = false;
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps resolution to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the launcher intent explicit; setup() runs create, start, resume and
        // makes the window visible, so the views exist.
        Activity home = Robolectric.buildActivity(cls, launcher.setClassName(app, cls.getName())).setup().get();

        List<String> labels = new ArrayList<String>();
        // Labels are gathered depth-first in child order, which the ordered list comparison below
        // relies on.
        collectButtons(home.getWindow().getDecorView(), labels);
        System.out.println("Home screen buttons: " + String.join(" | ", labels));
        assertEquals(List.of("Play", "Settings", "More games", "Exit"), labels);

        assertTrue(HomeActivity.AdEnableAdmobInterstitial && HomeActivity.AdEnableAdmobBanner
                && HomeActivity.AdEnableFacebook && HomeActivity.AdEnableVungle && HomeActivity.AdEnableUnityAds);
        // The Backendless stand-in answers with a fault, which is logged and stores nothing.
        assertTrue(ShadowLog.getLogsForTag("ERROR").get(0).msg.contains("BackendlessFault"));
        // getPreferences(0) opens this activity's private preferences.
        assertFalse(home.getPreferences(0).contains("chkServer"));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    private static void collectButtons(View view, List<String> labels) {
        // Only the button's own visibility is checked, not its ancestors'.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            Button button = (Button) view;
            assertEquals("fonts/fontButtons.ttf", shadowOf(button.getTypeface()).getFontDescription().getFamilyName());
            labels.add(button.getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
