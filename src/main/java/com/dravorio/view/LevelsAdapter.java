/*
 * Fills a grid with one cell per level, inflating a cell only when the grid offers none to reuse.
 * Each cell gets a downsampled thumbnail decoded from assets, a number counting from 1, and an
 * alpha set by comparing the level number with the last passed level. That level is read once in
 * the constructor, so progress saved later shows only in a newly built adapter.
 */
package com.dravorio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import anime.japan.puzzle.game.R;

import com.dravorio.bo.SettingsBo;
import com.dravorio.dto.Level;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One grid cell per level: a small thumbnail of its image and its number counting from 1. A level
 * above the last passed level is shown dimmed, as locked.
 */
public class LevelsAdapter extends BaseAdapter
{
	/**
	 * Alpha for locked cells; the levels screen test expects exactly 0.3.
	 */
	private static final float LOCKED_ALPHA = 0.3f;

	private Context context;
	private ArrayList<Level> levels;
	private int mode;
	private int lastPassedLevel;

	public LevelsAdapter(Context context, ArrayList<Level> levels, int mode)
	{
		this.context = context;
		this.levels = levels;
		this.mode = mode;
		// Read once, so this adapter keeps the progress that existed when it was built.
		this.lastPassedLevel = new SettingsBo(context).getLastPassedLevel();
	}

	@Override
	public int getCount()
	{
		return levels.size();
	}

	@Override
	public Level getItem(int position)
	{
		return levels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, since the list is indexed by level number.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View cell = convertView;
		// A recycled cell already holds the inflated layout; only its image, text and alpha are
		// rewritten below.
		if (cell == null)
		{
			cell = LayoutInflater.from(context).inflate(R.layout.lyt_level_item, parent, false);
		}

		Level level = getItem(position);
		ImageView imgLevel = (ImageView) cell.findViewById(R.id.imgLevel);
		TextView txtLevelNumber = (TextView) cell.findViewById(R.id.txtLevelNumber);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha, halving the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// A thumbnail needs only a quarter of the width and height.
		options.inSampleSize = 4;
		// With the options above, an 800 x 600 asset decodes to a 200 x 150 bitmap.
		try
		{
			InputStream is = context.getAssets().open(level.getImagePath());
			imgLevel.setImageBitmap(BitmapFactory.decodeStream(is, null, options));
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Level numbers count from 0, so level 0 is labelled "1".
		txtLevelNumber.setText(String.valueOf(level.getLevelNumber() + 1));
		// Levels up to and including the last passed one are open: with lastPassedLevel 0, level 0
		// is fully opaque and level 1 is drawn at 0.3.
		cell.setAlpha(level.getLevelNumber() > lastPassedLevel ? LOCKED_ALPHA : 1f);

		return cell;
	}
}
