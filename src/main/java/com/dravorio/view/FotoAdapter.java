/*
 * Supplies one ImageView per level to a ViewPager, decoding that level's image asset in RGB_565
 * each time a page is instantiated and removing the view when the pager destroys it. The returned
 * view is itself the page key, which is why isViewFromObject compares by identity. recycleFinish
 * walks the level list and then sets it to null, so the adapter must not be asked for getCount or
 * pages after that call.
 */
package com.dravorio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import anime.japan.puzzle.game.R;

import com.dravorio.dto.Level;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FotoAdapter extends PagerAdapter
{
	private Context context;
	private List<Level> levels;

	public FotoAdapter(Context context, List<Level> levels)
	{
		this.context = context;
		this.levels = levels;
	}

	@Override
	public Object instantiateItem(View view, int position)
	{
		Log.i("PageAdapter", position + "");
		ImageView imagen = (ImageView) ((LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		        .inflate(R.layout.lyt_imagen, null);

		Bitmap original = null;

		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream is = context.getAssets().open(levels.get(position).getImagePath());
			original = BitmapFactory.decodeStream(is, null, options);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// If the asset could not be opened or decoded, original is null and the page shows an
		// empty ImageView.
		imagen.setImageBitmap(original);

		((ViewPager) view).addView(imagen);

		// The view is returned as the page key, and destroyItem and isViewFromObject receive it
		// back.
		return imagen;
	}

	@Override
	public int getCount()
	{
		return levels.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(View collection, int pos, Object view)
	{
		((ViewPager) collection).removeView((View) view);
	}

	public void recycleFinish()
	{
		if (levels != null)
		{
			int index = 0;

			for (Level level : levels)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				InputStream is;
				try
				{
					is = context.getAssets().open(level.getImagePath());
					Bitmap imagen = BitmapFactory.decodeStream(is, null, options);
					is.close();
					if (level != null && imagen != null && index < levels.size())
					{
						imagen.recycle();
						Log.i("PageAdapter", "recycle: " + index);
					}
					// Counts only levels whose asset opened without an IOException; a failing
					// level does not advance index.
					index++;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}

			// With the list null, further calls skip the whole body through the null check above.
			levels = null;
		}
	}
}
