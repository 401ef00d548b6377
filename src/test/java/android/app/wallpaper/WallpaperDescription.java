// Context.setWallpaper at sdk 35 needs this class on the test class path, and android-all lacks it.
package android.app.wallpaper;

public class WallpaperDescription {
}
