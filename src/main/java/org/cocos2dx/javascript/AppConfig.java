/*
 * Plain public static fields with defaults; any code may overwrite them, and a reader sees
 * whatever value was set last.
 */
package org.cocos2dx.javascript;

/**
 * The settings SdkManager reads. A run points the two servers elsewhere by setting them before
 * the activity starts.
 */
public class AppConfig {
    /** The game server; ends in "/", since "api/..." is appended to it. */
    public static String serverUrl = "https://h5.studio.example/";
    /** The publisher's server, for the registration and pay-callback checks; ends in "/". */
    public static String publisherUrl = "https://sdk.publisher.example/";
    public static boolean sdkEnabled = true;
    public static boolean showFirstView = true;
    public static boolean checkPermissions = false;
    /**
     * Defaults to true here, while Logger.debug defaults to false; the two are separate fields.
     */
    public static boolean debug = true;
    public static String logTag = "H5Game";

    public static int launchSetting = 0;
    public static int webSetting = 0;
    public static int optionSetting = 0;
    public static int extraSetting = 0;
}
