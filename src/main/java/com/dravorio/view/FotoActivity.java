/*
 * Shows the level images in a swipeable ViewPager, opening at the page given by the "posicion"
 * extra, and sets the image on screen as the device wallpaper when the button is pressed. onCreate
 * must call loadViewer before setting the adapter, because loadViewer is what assigns pager. The
 * page-change listener keeps posicion in step with the visible page, so the wallpaper button uses
 * the image the user is looking at.
 */
package com.dravorio.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import anime.japan.puzzle.game.R;

import com.dravorio.bo.LevelsBo;
import com.dravorio.dto.Level;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FotoActivity extends Activity
{
	private FotoAdapter adapter;
	private ViewPager pager;
	private Button btnWallpaper;
	private List<Level> levels;
	private int posicion;

	private boolean move;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_foto);

		// If the Intent has no extras at all this throws; extras without the key give 0, the first
		// page.
		posicion = getIntent().getExtras().getInt("posicion");

		loadViewer();

		LevelsBo lvlsBo = new LevelsBo(getApplicationContext());
		levels = lvlsBo.getLevels();

		adapter = new FotoAdapter(getApplicationContext(), levels);
		pager.setAdapter(adapter);
		pager.setCurrentItem(posicion);

		registerForContextMenu(pager);
	}

	private void loadViewer()
	{
		pager = (ViewPager) findViewById(R.id.viewpager);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontButtons.ttf");

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(final int pageNumber)
			{
				pagerOnPageSelected(pageNumber);
			}
		});

		btnWallpaper = (Button) findViewById(R.id.btnSetAsWallpaper);
		btnWallpaper.setTypeface(font);
		btnWallpaper.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnSetAsWallpaperOnClick();
			}
		});
	}

	protected void pagerOnPageSelected(int pageNumber)
	{
		posicion = pageNumber;
	}

	private void btnSetAsWallpaperOnClick()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded size at the cost of
		// alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		InputStream is = null;

		try
		{

			is = getAssets().open(levels.get(posicion).getImagePath());
			Bitmap imagen = BitmapFactory.decodeStream(is, null, options);
			is.close();
			getApplication().setWallpaper(imagen);
			// Recycled only after setWallpaper has returned, since the call still has to read the
			// pixels.
			imagen.recycle();

			Toast.makeText(getApplicationContext(), R.string.txtWallpaperSet, Toast.LENGTH_LONG)
			        .show();
		}
		catch (IOException e)
		{
			// On an asset read failure only the stack trace is printed; the wallpaper is unchanged
			// and no toast appears.
			e.printStackTrace();
		}
	}
}
