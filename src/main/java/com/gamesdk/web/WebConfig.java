/*
 * The caller fills these public fields one by one and passes the object to WebGame.init. init
 * reads only activity, debug, jsInterface, gameUrl and closeCallback, and activity must not be
 * null.
 */
package com.gamesdk.web;

import android.app.Activity;

/**
 * What WebGame.init needs to show the game. The launch, web, option and extra settings, the option
 * flag, the game's name and its two folders are carried for the game's own use.
 */
public class WebConfig {
    public Activity activity;
    public boolean debug;
    /** The bridge object that the page reaches under WebGame.BRIDGE_NAME. */
    public Object jsInterface;
    public String gameUrl;
    /** Runs once the page has finished loading. */
    public Runnable closeCallback;

    public int launchSetting;
    public int webSetting;
    public int optionSetting;
    public int extraSetting;
    public boolean optionFlag;
    public String gameName;
    public String resFolder;
    public String commonFolder;
}
