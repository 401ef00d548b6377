package com.dravorio.bo;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravorio.view.PuzzleActivity;

/**
 * The player's settings, kept in the PREFS_NAME preferences file: the grid size (3 by 3 until the
 * player saves another) and the last passed level (0 at first, so the first level is open).
 */
public class SettingsBo {

    private static final String ROWS = "rows";
    private static final String COLUMNS = "columns";
    private static final String LAST_PASSED_LEVEL = "lastPassedLevel";

    private SharedPreferences mPrefs;

    public SettingsBo(Context context) {
        mPrefs = context.getSharedPreferences(PuzzleActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getRows() {
        return mPrefs.getInt(ROWS, 3);
    }

    public void setRows(int rows) {
        mPrefs.edit().putInt(ROWS, rows).commit();
    }

    public int getColumns() {
        return mPrefs.getInt(COLUMNS, 3);
    }

    public void setColumns(int columns) {
        mPrefs.edit().putInt(COLUMNS, columns).commit();
    }

    public int getLastPassedLevel() {
        return mPrefs.getInt(LAST_PASSED_LEVEL, 0);
    }

    public void setLastPassedLevel(int level) {
        mPrefs.edit().putInt(LAST_PASSED_LEVEL, level).commit();
    }
}
