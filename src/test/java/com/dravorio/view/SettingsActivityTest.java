/*
 * Checks the settings screen. Its labels start at the stored rows and columns, 3 by default.
 * Moving a seek bar updates its label. Save stores the values and finishes, while Back finishes
 * without storing. The PuzzleSetting screen's back button uses the font from assets.
 */
package com.dravorio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import anime.japan.puzzle.game.R;

import com.dravorio.bo.SettingsBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static String shown(Activity activity, int id) {
        // Trimmed so that spaces around the number in the label do not affect the comparison.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * setProgress calls the seek bar's change listener as a drag would, so the label updates as
     * well.
     */
    private static void move(Activity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    @Test
    public void saveStoresTheGridSizeAndBackDoesNot() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("3", shown(settings, R.id.txtNroRows));
        assertEquals("3", shown(settings, R.id.txtNroColumns));

        // The labels below show progress plus 3: progress 2 gives 5 rows and progress 3 gives 6
        // columns.
        move(settings, R.id.skbRows, 2);
        move(settings, R.id.skbColumns, 3);
        assertEquals("5", shown(settings, R.id.txtNroRows));
        assertEquals("6", shown(settings, R.id.txtNroColumns));
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());
        SettingsBo stored = new SettingsBo(settings);
        assertEquals(5, stored.getRows());
        assertEquals(6, stored.getColumns());

        // Reopened, it shows what was saved; Save without moving a bar keeps it.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("5", shown(again, R.id.txtNroRows));
        assertEquals("6", shown(again, R.id.txtNroColumns));
        // Progress 0 would give 3 rows, but Back discards it, so 5 stays stored.
        move(again, R.id.skbRows, 0);
        again.findViewById(R.id.btnBack).performClick();
        assertTrue(again.isFinishing());
        assertEquals(5, stored.getRows());

        // A third screen opens at the stored 5 and 6, and Save without moving a bar writes those
        // same values.
        SettingsActivity third = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        third.findViewById(R.id.btnSave).performClick();
        assertEquals(5, stored.getRows());
        assertEquals(6, stored.getColumns());
    }

    @Test
    public void puzzleSettingOpensWithTheButtonFontAndBackCloses() {
        PuzzleSetting screen = Robolectric.buildActivity(PuzzleSetting.class).setup().get();
        Button back = (Button) screen.findViewById(R.id.btnBack);
        // The shadow typeface records the asset path it was loaded from.
        assertEquals("fonts/fontButtons.ttf", shadowOf(back.getTypeface()).getFontDescription().getFamilyName());
        back.performClick();
        assertTrue(screen.isFinishing());
    }
}
