/*
 * Counts app launches and elapsed time in its own preferences file and, once the thresholds given
 * to setPromptMinimums are met, shows a three-button dialog. The player's choice is stored and
 * passed to the listener. The setters should be called before run(), because run() and
 * showDialog() read the minimums, flags and dialog texts at the moment they run. Each run() first
 * stores the raised launch count and the first-launch time. It then stops if the player opted out
 * or the store package is missing. Otherwise it picks the initial or the next thresholds,
 * depending on whether a prompt time has been recorded.
 */
package com.dravorio.rateapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Asks the player to rate the app in the store, once enough launches and days have passed. The
 * counts and the player's answer are kept in the app's preferences.
 */
public class RateMeMaybe
{
	/**
	 * Told which button the player pressed, after any stored change that choice makes.
	 */
	public interface OnRMMUserChoiceListener
	{
		void handlePositive();

		void handleNeutral();

		void handleNegative();
	}

	private static final String PREFS_NAME = "RateMeMaybe";
	private static final String LAUNCHES = "launchesSinceLastPrompt";
	private static final String FIRST_LAUNCH = "timeOfFirstLaunch";
	private static final String LAST_PROMPT = "timeOfLastPrompt";
	private static final String DONT_SHOW_AGAIN = "dontShowAgain";
	private static final String PLAY_STORE_PACKAGE = "com.android.vending";
	/**
	 * The L suffix makes each product with a day count a long, so large day counts cannot overflow
	 * int.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private Activity mActivity;
	private SharedPreferences mPreferences;
	private OnRMMUserChoiceListener mListener;

	/**
	 * These stay 0 until setPromptMinimums is called; with all of them 0, the first run() that
	 * passes the opt-out and store checks is due.
	 */
	private int mMinLaunchesUntilInitialPrompt;
	private int mMinDaysUntilInitialPrompt;
	private int mMinLaunchesUntilNextPrompt;
	private int mMinDaysUntilNextPrompt;
	/**
	 * When false, run() shows nothing on a device where the store package is not installed.
	 */
	private boolean mRunWithoutPlayStore;

	private int mIcon;
	private String mDialogTitle;
	private String mDialogMessage;
	private String mPositiveBtn;

	public RateMeMaybe(Activity activity)
	{
		mActivity = activity;
		mPreferences = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	}

	public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
			int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt)
	{
		mMinLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
		mMinDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
		mMinLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
		mMinDaysUntilNextPrompt = minDaysUntilNextPrompt;
	}

	public void setRunWithoutPlayStore(boolean runWithoutPlayStore)
	{
		mRunWithoutPlayStore = runWithoutPlayStore;
	}

	public void setAdditionalListener(OnRMMUserChoiceListener listener)
	{
		mListener = listener;
	}

	public void setIcon(int icon)
	{
		mIcon = icon;
	}

	public void setDialogTitle(String title)
	{
		mDialogTitle = title;
	}

	public void setDialogMessage(String message)
	{
		mDialogMessage = message;
	}

	public void setPositiveBtn(String label)
	{
		mPositiveBtn = label;
	}

	/**
	 * Counts this launch and shows the dialog when the minimums are reached: since the first
	 * launch for the first prompt, since the last prompt after that.
	 */
	public void run()
	{
		long now = System.currentTimeMillis();
		// Launches since the last prompt, this one included; after a prompt the count was reset to
		// 0, so the next launch reads 1.
		int launches = mPreferences.getInt(LAUNCHES, 0) + 1;
		// Defaults to now, so the very first run() records the current time as the first launch,
		// and later runs keep that stored value.
		long firstLaunch = mPreferences.getLong(FIRST_LAUNCH, now);
		// A value of 0 means no prompt has been shown yet, which selects the initial thresholds
		// below.
		long lastPrompt = mPreferences.getLong(LAST_PROMPT, 0);
		// Written before the early return, so launches and the first-launch time are recorded even
		// while the prompt is suppressed.
		mPreferences.edit().putInt(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

		if (mPreferences.getBoolean(DONT_SHOW_AGAIN, false)
				|| (!mRunWithoutPlayStore && !isPlayStoreInstalled()))
		{
			return;
		}

		boolean due;
		// Example with minimums (2, 0, 1, 0): the first launch counts 1 and is not due; the second
		// counts 2 and is due; after that, every launch counts 1 and is due until the player opts
		// out.
		if (lastPrompt == 0)
		{
			due = launches >= mMinLaunchesUntilInitialPrompt
					&& now - firstLaunch >= mMinDaysUntilInitialPrompt * DAY_MILLIS;
		}
		else
		{
			due = launches >= mMinLaunchesUntilNextPrompt
					&& now - lastPrompt >= mMinDaysUntilNextPrompt * DAY_MILLIS;
		}

		if (due)
		{
			// Resetting the count and stamping the time before showing means a "Not now" measures
			// the next minimums from this prompt.
			mPreferences.edit().putInt(LAUNCHES, 0).putLong(LAST_PROMPT, now).commit();
			showDialog();
		}
	}

	private boolean isPlayStoreInstalled()
	{
		try
		{
			// Throws NameNotFoundException when no package with that name is installed.
			mActivity.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	private void showDialog()
	{
		new AlertDialog.Builder(mActivity).setIcon(mIcon).setTitle(mDialogTitle)
				.setMessage(mDialogMessage)
				.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Choosing to rate sets the same flag as "Never", so no later prompt
						// follows either choice.
						mPreferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						try
						{
							// Opens the store page for this app's own package; if no activity can
							// handle the URI, the error is printed and the listener is still
							// called.
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + mActivity.getPackageName())));
						}
						catch (ActivityNotFoundException e)
						{
							e.printStackTrace();
						}
						mListener.handlePositive();
					}
				}).setNeutralButton("Not now", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Nothing is stored here, so the prompt returns once the "next" minimums
						// are met.
						mListener.handleNeutral();
					}
				}).setNegativeButton("Never", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mPreferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						mListener.handleNegative();
					}
				}).show();
	}
}
