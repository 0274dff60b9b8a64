/*
 * init fills the string ids and must run before any of them is read. Until then, and for any name
 * the app lacks, they hold 0.
 */
package com.gamesdk.base;

import android.content.Context;

/**
 * The app's resource ids that the shell uses, looked up by name: the shell's library cannot see
 * the app's R.
 */
public final class BaseRes {
    private BaseRes() {
    }

    public static final class string {
        public static int exit_message;
        public static int exit_confirm;
        public static int exit_cancel;
    }

    public static void init(Context context) {
        string.exit_message = find(context, "exit_message", "string");
        string.exit_confirm = find(context, "exit_confirm", "string");
        string.exit_cancel = find(context, "exit_cancel", "string");
    }

    /**
     * 0 when the app has no resource of that name and type.
     */
    public static int find(Context context, String name, String type) {
        // For example, find(context, "exit_message", "string") returns the id of the app's string
        // named exit_message in the app's own package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
