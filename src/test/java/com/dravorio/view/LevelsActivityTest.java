/*
 * Checks the levels grid: one cell per level asset, level 1 open and level 2 dimmed by default,
 * and a locked cell that starts nothing. It also checks that an open cell starts PuzzleActivity
 * with the Level under the "imagePath" extra, and that stored progress unlocks a cell after the
 * activity is paused and resumed.
 */
package com.dravorio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import anime.japan.puzzle.game.R;

import com.dravorio.bo.SettingsBo;
import com.dravorio.dto.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    @Test
    public void openLevelsStartThePuzzleAndLockedOnesDoNothing() throws Exception {
        ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class).setup();
        LevelsActivity levels = controller.get();
        GridView grid = (GridView) levels.findViewById(R.id.gvLevels);
        assertEquals(levels.getAssets().list("levels").length, grid.getAdapter().getCount());
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.txtLevelNumber)).getText().toString());
        assertEquals(1f, grid.getChildAt(0).getAlpha(), 0f);
        // With the default last passed level 0, the cell at index 1 is dimmed to the adapter's
        // locked alpha.
        assertEquals(0.3f, grid.getChildAt(1).getAlpha(), 0f);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Null means the click on the locked cell started no activity.
        assertNull(shadowOf(levels).getNextStartedActivity());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(levels).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        // Despite its name, the "imagePath" extra carries the whole serialized Level.
        Level level = (Level) started.getSerializableExtra("imagePath");
        assertEquals(0, level.getLevelNumber());
        assertEquals("levels/level01.png", level.getImagePath());

        // Progress stored while the puzzle was in front opens the next level on return.
        new SettingsBo(levels).setLastPassedLevel(1);
        controller.pause().resume();
        // Runs work queued by the resume before the cell's alpha is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, grid.getChildAt(1).getAlpha(), 0f);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, ((Level) shadowOf(levels).getNextStartedActivity().getSerializableExtra("imagePath")).getLevelNumber());
    }
}
