/*
 * Robolectric tests for the puzzle screen, driven by real touch events on PuzzleView. Most use a 1
 * x 2 board from stored settings. There the shuffle always yields the swapped order [1, 0], so one
 * swap solves it. Interstitial requests are counted as log entries under the "InterstitialAd" tag.
 */
package com.dravorio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import anime.japan.puzzle.game.R;

import com.dravorio.bo.LevelsBo;
import com.dravorio.bo.SettingsBo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    private Application app;
    private SettingsBo settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = new SettingsBo(app);
    }

    /**
     * Takes the Level from LevelsBo, so its number and path match the grid's.
     */
    private PuzzleActivity open(int level) {
        Intent intent = new Intent(app, PuzzleActivity.class)
                .putExtra("imagePath", new LevelsBo(app).getLevels().get(level));
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the views.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the cell of a 1 x 2 board: 0 on the left, 1 on the right. */
    private static void tap(PuzzleActivity puzzle, int cell) {
        View board = puzzle.findViewById(R.id.puzzleView);
        // Aims at the centre of a cell: for a board 400 wide, cell 0 gives x 100 (100 * 2 / 400 =
        // 0.5, column 0) and cell 1 gives x 300 (1.5, column 1).
        float x = board.getWidth() * (cell * 2 + 1) / 4f;
        touch(board, MotionEvent.ACTION_DOWN, x, board.getHeight() / 2f);
        touch(board, MotionEvent.ACTION_UP, x, board.getHeight() / 2f);
    }

    private static int interstitialRequests() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void solvingShowsTheEndButtonsAndMovesProgressOnce() {
        // Stored before the puzzle opens, since the board is built when the activity starts.
        settings.setRows(1);
        settings.setColumns(2);
        PuzzleActivity puzzle = open(0);
        View endButtons = puzzle.findViewById(R.id.llBotones);

        // A tap on the selected tile unselects it, so the next tap only selects.
        tap(puzzle, 0);
        tap(puzzle, 0);
        // Only selects cell 1; the board is still [1, 0], so the end buttons stay hidden.
        tap(puzzle, 1);
        assertEquals(View.GONE, endButtons.getVisibility());
        int requests = interstitialRequests();

        // Swaps cells 0 and 1, turning [1, 0] into [0, 1], which is solved.
        tap(puzzle, 0);
        assertEquals(View.VISIBLE, endButtons.getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.btnNewGames).getVisibility());
        // Solving level 0 stores 1 as the last passed level, unlocking the next level.
        assertEquals(1, settings.getLastPassedLevel());
        assertEquals(requests + 1, interstitialRequests());

        // A solved board takes no more moves.
        tap(puzzle, 0);
        tap(puzzle, 1);
        tap(puzzle, 0);
        tap(puzzle, 1);
        assertEquals(requests + 1, interstitialRequests());

        // Replaying an older level leaves the progress where it is.
        PuzzleActivity replay = open(0);
        // The replayed board again starts as [1, 0], so these two taps solve it.
        tap(replay, 0);
        tap(replay, 1);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.llBotones).getVisibility());
        assertEquals(1, settings.getLastPassedLevel());
    }

    @Test
    public void hintsCountDownAndANewPuzzleGivesThreeAgain() {
        // Nothing is stored in this test, so the board uses the default 3 x 3 size.
        PuzzleActivity puzzle = open(0);
        Button hint = (Button) puzzle.findViewById(R.id.btnShowHint);
        assertEquals("Hint (3)", hint.getText().toString());
        for (String left : new String[] {"Hint (2)", "Hint (1)"}) {
            // The hint button is driven here by raw touch events rather than performClick.
            touch(hint, MotionEvent.ACTION_DOWN, 1, 1);
            touch(hint, MotionEvent.ACTION_UP, 1, 1);
            assertEquals(left, hint.getText().toString());
        }
        touch(hint, MotionEvent.ACTION_DOWN, 1, 1);
        touch(hint, MotionEvent.ACTION_UP, 1, 1);
        // After the third use the button is hidden, not left at zero.
        assertEquals(View.GONE, hint.getVisibility());

        // A retry gives a fresh puzzle with three hints again.
        puzzle.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Hint (3)", hint.getText().toString());
    }

    @Test
    public void retryUsesTheStoredGridSize() {
        PuzzleActivity puzzle = open(0);
        // Changed after the board was built, so only the retry below can pick up the 1 x 2 size.
        settings.setRows(1);
        settings.setColumns(2);
        puzzle.findViewById(R.id.btnRetry).performClick();
        tap(puzzle, 0);
        tap(puzzle, 1);
        // Two taps solve the board only if the retry rebuilt it as 1 x 2.
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.llBotones).getVisibility());
    }

    @Test
    public void nextLevelLoadsTheFollowingOneUntilTheLast() {
        // Index of the last level, counting from 0.
        int last = new LevelsBo(app).getLevels().size() - 1;
        PuzzleActivity puzzle = open(last - 1);
        puzzle.findViewById(R.id.btnNextLevel).performClick();
        // No dialog means Next moved on to the last level.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        puzzle.findViewById(R.id.btnNextLevel).performClick();
        // From the last level, Next shows the no-more-levels dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(puzzle.getString(R.string.txtNoMoreLevels),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wallpaperAndNewGamesButtons() {
        PuzzleActivity puzzle = open(0);
        puzzle.findViewById(R.id.btnSetAsWallpaper).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(puzzle.getString(R.string.txtWallpaperSet), ShadowToast.getTextOfLatestToast());

        // The New Games button reacts to the press alone, with no release sent.
        touch(puzzle.findViewById(R.id.btnNewGames), MotionEvent.ACTION_DOWN, 1, 1);
        Intent more = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(puzzle.getString(R.string.MoreGamesLink), more.getDataString());
    }

    @Test
    public void adsWithEveryProviderOn() {
        // The chained assignment turns on both static AdMob flags that HomeActivity exposes,
        // before the activity is created.
        HomeActivity.AdEnableAdmobInterstitial = HomeActivity.AdEnableAdmobBanner = true;
        PuzzleActivity puzzle = open(0);
        // One banner log entry is expected when the puzzle opens with the banner flag on.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());

        // Each pass turns on exactly one interstitial provider, so each provider's path in
        // ShowInterstitial runs once; the test passes if none of them throws.
        for (int provider = 0; provider < 4; provider++) {
            HomeActivity.AdEnableAdmobInterstitial = provider == 0;
            HomeActivity.AdEnableFacebook = provider == 1;
            HomeActivity.AdEnableUnityAds = provider == 2;
            HomeActivity.AdEnableVungle = provider == 3;
            puzzle.ShowInterstitial();
        }
    }
}
