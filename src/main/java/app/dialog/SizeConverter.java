/*
 * Scales a design-pixel length by the ratio of the screen's short side to 720, so the same layout
 * numbers fit any screen size in either orientation.
 */
package app.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Converts the kit's design pixels to this screen's pixels. The design is 720 pixels across the
 * screen's short side, so 650 is nearly its full width in either orientation.
 */
public class SizeConverter {
	public static final int DESIGN_WIDTH = 720;

	/**
	 * Adding 0.5 before the cast rounds positive values to the nearest pixel.
	 */
	public static int toPixels(int px, Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		// On a 1080x1920 screen, 650 gives 650 * 1080 / 720 + 0.5 = 975.5, which the cast turns
		// into 975.
		return (int) (px * (float) screenWidth / DESIGN_WIDTH + 0.5f);
	}
}
