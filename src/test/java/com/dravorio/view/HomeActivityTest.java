/*
 * Robolectric tests for the home screen: each menu button's started intent, the two exit paths
 * that go home and call System.exit(1), and the rating prompt. launch() builds and fully starts a
 * fresh HomeActivity, so each call counts as one app launch. Within one test the rate prompt's
 * stored launch count and choices carry over between launches, which is what the prompt tests rely
 * on.
 */
package com.dravorio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;

import anime.japan.puzzle.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        HomeActivity home = launch();

        home.findViewById(R.id.btnPlay).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from its own button.
        assertEquals(LevelsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btnMoreApps).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(home.getString(R.string.MoreGamesLink), more.getDataString());
    }

    @Test
    public void exitAndBackGoHomeAndEndTheProcess() {
        // Final so the anonymous Runnable below can capture it.
        final HomeActivity viaButton = launch();
        assertExits(new Runnable() {
            public void run() {
                viaButton.findViewById(R.id.btnExit).performClick();
            }
        });
        assertWentHome(viaButton);

        final HomeActivity viaBack = launch();
        assertExits(new Runnable() {
            public void run() {
                viaBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });
        assertWentHome(viaBack);
    }

    @Test
    public void ratePromptFollowsLaunchesAndChoices() {
        // Registers a package with the store's name in the shadow package manager, so the rate
        // prompt's store check passes.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);

        // The assertions expect no prompt on the first launch and a prompt on the second.
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // "Not now" asks again on the next launch; "Never" ends it.
        launch();
        // Shown dialogs accumulate within the test: the first prompt plus this one, so "Not now"
        // allowed a prompt on the very next launch.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs main-thread work queued by the click before the next launches.
        shadowOf(Looper.getMainLooper()).idle();

        launch();
        launch();
        // Still 2, because "Never" stored the opt-out flag and run() returns before any threshold
        // check.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratePromptNeedsThePlayStore() {
        // No store package is registered in this test, so the assertion expects no prompt after
        // three launches.
        launch();
        launch();
        launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    private static void assertWentHome(HomeActivity home) {
        // The exit paths are expected to start the launcher's home intent and to finish the
        // activity.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    /** Runs the action with System.exit caught, and checks that it exits with status 1. */
    @SuppressWarnings("removal")
    private static void assertExits(Runnable action) {
        // Kept so the finally block can restore it after the exit check.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, so that only the exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing from checkExit stops System.exit from ending the test JVM and carries
                // the status back to the caller.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if the action returned without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
