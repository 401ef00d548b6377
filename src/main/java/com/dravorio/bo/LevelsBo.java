package com.dravorio.bo;

import android.content.Context;

import com.dravorio.dto.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The levels are the images under assets/levels, in file-name order. Each level's number is its
 * index in the list, counting from 0.
 */
public class LevelsBo {

    private static final String LEVELS_FOLDER = "levels";

    private Context mContext;

    public LevelsBo(Context context) {
        mContext = context;
    }

    public List<Level> getLevels() {
        ArrayList<Level> levels = new ArrayList<Level>();
        try {
            String[] files = mContext.getAssets().list(LEVELS_FOLDER);
            Arrays.sort(files);
            for (String file : files) {
                levels.add(new Level(levels.size(), LEVELS_FOLDER + "/" + file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return levels;
    }
}
