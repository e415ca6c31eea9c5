/*
 * Reads display metrics through the application context: converts dp to pixels, and caches the
 * screen width and height on first use.
 */
package unnamed;

import android.util.DisplayMetrics;

import kf156.application.Kf156Application;

/**
 * 手机屏幕工具类
 */
public final class ScreenUtils {
	static public int screenWidth;
	static public int screenHeight;
	static public float density;
	static public float scaledDensity;
	static public float xdpi;

	static public int statusBarHeight = 25;

	/**
	 * dip转为PX
	 */
	public static int dpToPx(float dp) {
		DisplayMetrics metrics = Kf156Application.getAppContext().getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dp * metrics.density + 0.5f);
	}

	public static int getScreenWidth() {
		// 0 means not yet read; initScreenSize fills both dimensions together.
		if (screenWidth == 0) {
			initScreenSize();
		}
		return screenWidth;
	}

	public static int getScreenHeight() {
		if (screenHeight == 0) {
			initScreenSize();
		}
		return screenHeight;
	}

	public static int densityDpi = 0;

	private static void initScreenSize() {
		DisplayMetrics metrics = Kf156Application.getAppContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

}
