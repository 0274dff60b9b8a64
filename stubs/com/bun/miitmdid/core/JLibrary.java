/*
 * Stand-in for the device-id SDK that SdkManager reaches by reflection: a plain replacement that
 * answers this device's id. Written from the app's calls alone.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /** Nothing to load here. */
    public static void InitEntry(Context context) {
    }
}
