/*
 * Keeps the Application that init stores; the field stays null until init runs.
 */
package com.gamesdk.base;

import android.app.Application;

/**
 * The shell's application-wide state.
 */
public final class AppSetup {
    public static Application application;

    private AppSetup() {
    }

    public static void init(Application app) {
        application = app;
    }
}
