/*
 * Opens the gallery on the page given by the "posicion" extra and checks that the pager has one
 * page per level asset. It then moves to another page, sets it as wallpaper, and compares a pixel
 * of the shadow wallpaper and the toast text with the expected values.
 */
package com.dravorio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;

import anime.japan.puzzle.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FotoActivityTest {

    @Test
    public void pagesThroughTheLevelsAndSetsThePageOnScreenAsWallpaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FotoActivity.class).putExtra("posicion", 2);
        FotoActivity gallery = Robolectric.buildActivity(FotoActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(gallery.getAssets().list("levels").length, pager.getAdapter().getCount());

        // Page index 4 is the fifth level; with sorted asset names, the test expects its image to
        // be levels/level05.png.
        pager.setCurrentItem(4);
        gallery.findViewById(R.id.btnSetAsWallpaper).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap page = BitmapFactory.decodeStream(gallery.getAssets().open("levels/level05.png"));
        // Matching a pixel checks that the wallpaper came from the page on screen and not from the
        // page the gallery opened on.
        assertEquals(page.getPixel(0, 0), wallpaper.getPixel(0, 0));
        assertEquals(gallery.getString(R.string.txtWallpaperSet), ShadowToast.getTextOfLatestToast());
    }
}
