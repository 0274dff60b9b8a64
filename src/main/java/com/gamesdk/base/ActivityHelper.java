/*
 * Makes the game's activity full screen in three steps that must run in order. prepare runs before
 * setContentView, since a window feature cannot be requested once content is set. attach runs once
 * the decor view exists, and refresh runs on each return to the front. showToast posts to the UI
 * thread, so worker threads can call it too.
 */
package com.gamesdk.base;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Keeps the game's window full screen, and shows toasts from any thread.
 */
public final class ActivityHelper {
    /**
     * Immersive sticky mode with the navigation and status bars hidden; the LAYOUT flags let
     * content draw where the bars would be, so the layout does not jump when the bars show.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ActivityHelper() {
    }

    public static void showToast(Activity activity, String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Runs before the content is set: no title, no status bar.
     */
    public static void prepare(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the system bars again; called whenever the activity comes back to the front.
     */
    public static void refresh(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
    }

    /**
     * Once the views are in: bars that the user brings back are hidden again.
     */
    public static void attach(Activity activity) {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // A clear bit means the status bar is visible again; the event that refresh itself
            // causes has the bit set, so the listener does not call refresh in a loop.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                refresh(activity);
            }
        });
    }
}
