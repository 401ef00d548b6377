package com.dravorio.dto;

import java.io.Serializable;

/**
 * One level: its number, which is also its index in the level list, and the path of its image
 * inside assets.
 */
public class Level implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int levelNumber;
    private final String imagePath;

    public Level(int levelNumber, String imagePath) {
        this.levelNumber = levelNumber;
        this.imagePath = imagePath;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public String getImagePath() {
        return imagePath;
    }
}
