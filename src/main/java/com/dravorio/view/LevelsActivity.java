/*
 * Level selection grid: every onResume rebuilds a LevelsAdapter from LevelsBo and refreshes the
 * public static maxLevel with the level count. Tapping a cell opens PuzzleActivity only if that
 * level's number is not above SettingsBo's last passed level, passing the whole Level under the
 * extra key "imagePath". Lifecycle calls forward to Chartboost. The per-user helpers read a
 * preferences file named by usuario, and storeRequestId records request IDs in requestIds.
 */
package com.dravorio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import anime.japan.puzzle.game.R;

import com.chartboost.sdk.Chartboost;
import com.dravorio.bo.LevelsBo;
import com.dravorio.bo.SettingsBo;
import com.dravorio.dto.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LevelsActivity extends Activity
{
	public static int maxLevel;
	public static final int PLAY = 0;

	private static final Boolean DESBLOQUEADO = false;
	private static final Boolean BLOQUEADO = true;

	/**
	 * Names the preferences file used by the per-user helpers; stays null until setCurrentUser is
	 * called.
	 */
	private String usuario;
	private SettingsBo mSettings;

	static final String HAS_SUBSCRIPTION = "hasSubscription";
	static final String IAP_1 = "IAP1";
	static final String IAP_2 = "IAP2";
	static final String IAP_C1 = "IAPC1";

	public int numClicks;

	public Map<String, String> requestIds;

	private LevelsAdapter adapter;
	private GridView gvLevels;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created fresh in onCreate, so stored request IDs do not survive the activity being
		// recreated.
		requestIds = new HashMap<String, String>();

		setContentView(R.layout.lyt_levels);

		mSettings = new SettingsBo(this);

		// initialize views
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Chartboost.onResume(this);

		// Runs on every resume, not just in onCreate, so the grid is rebuilt from fresh LevelsBo
		// data each time the user comes back.
		loadData();
	}

	private void loadData()
	{

		LevelsBo lvlsBo = new LevelsBo(getApplicationContext());
		// The cast requires getLevels to return an ArrayList; any other List type would throw
		// ClassCastException here.
		ArrayList<Level> levels = (ArrayList<Level>) lvlsBo.getLevels();
		adapter = new LevelsAdapter(getApplicationContext(), levels, PLAY);

		// Static, so it holds the count from the most recent load for as long as the process
		// lives.
		maxLevel = adapter.getCount();

		// set the adapter to the GridView
		gvLevels.setAdapter(adapter);
	}

	private void gvLevelsOnItemClick(int position)
	{
		Level clickedLevel = adapter.getItem(position);
		int currentLevel = mSettings.getLastPassedLevel();

		// With a last passed level of 3, levels numbered 3 or lower open, and tapping level 4 does
		// nothing with no feedback.
		if (clickedLevel.getLevelNumber() <= currentLevel)
		{
			Intent intent = new Intent(this, PuzzleActivity.class);
			// Despite the key, the value is the whole Level object, and PuzzleActivity has to read
			// it back under "imagePath".
			intent.putExtra("imagePath", clickedLevel);
			startActivity(intent);
		}
	}

	private void initViews()
	{
		gvLevels = (GridView) findViewById(R.id.gvLevels);
		gvLevels.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				gvLevelsOnItemClick(position);
			}
		});

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onBackPressed()
	{
		// If an interstitial is on screen, close it. Otherwise,
		// continue as normal.
		if (!Chartboost.onBackPressed())
		{
			super.onBackPressed();
		}
	}

	/**
	 * Gets the editor for the preferences for the current user.
	 * 
	 * @return The editor.
	 */
	private SharedPreferences.Editor getSharedPreferencesEditor()
	{
		return getSharedPreferencesForCurrentUser().edit();
	}

	public String getCurrentUser()
	{
		return usuario;
	}

	void setCurrentUser(String currentUser)
	{
		usuario = currentUser;
	}

	private boolean isSubscribed()
	{
		// A user with no stored value is treated as not subscribed.
		boolean value = getSharedPreferencesForCurrentUser().getBoolean(
				HAS_SUBSCRIPTION, false);
		return value;
	}

	/**
	 * Gets the preferences for the current user.
	 * 
	 * @return The shared preferences for the current user.
	 */
	private SharedPreferences getSharedPreferencesForCurrentUser()
	{
		// The file name is usuario, so each user name gets its own private preferences file.
		SharedPreferences settings = this.getSharedPreferences(usuario,
				Context.MODE_PRIVATE);
		return settings;
	}

	/**
	 * Stores request Id and associated request key in a map for future
	 * reference.
	 * 
	 * @param requestId
	 *            The request Id from a call.
	 * @param key
	 *            The request key from a call.
	 */
	private void storeRequestId(String requestId, String key)
	{
		Log.v("Amazon-IAP", "RequestId" + requestId);
		Log.v("Amazon-IAP", "Key" + key);

		requestIds.put(requestId, key);
	}
}
