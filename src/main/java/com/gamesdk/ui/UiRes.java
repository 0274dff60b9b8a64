/*
 * Resolves the first view's layout, its panel and text view ids, and its text string through
 * BaseRes.find. init must run before the fields are read, and any name the app lacks leaves 0.
 */
package com.gamesdk.ui;

import android.content.Context;

import com.gamesdk.base.BaseRes;

/**
 * The app's resource ids of the first view, looked up by name when it is shown.
 */
public final class UiRes {
    private UiRes() {
    }

    public static final class layout {
        public static int first_view;
    }

    public static final class id {
        public static int first_view_panel;
        public static int first_view_text;
    }

    public static final class string {
        public static int first_view_text;
    }

    public static void init(Context context) {
        layout.first_view = BaseRes.find(context, "first_view", "layout");
        id.first_view_panel = BaseRes.find(context, "first_view_panel", "id");
        id.first_view_text = BaseRes.find(context, "first_view_text", "id");
        // The view id and the string share the name first_view_text but differ in type, so they
        // resolve to different ids.
        string.first_view_text = BaseRes.find(context, "first_view_text", "string");
    }
}
