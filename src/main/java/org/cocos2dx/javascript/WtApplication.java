package org.cocos2dx.javascript;

import android.app.Application;

/**
 * Sets up the shell and the device-id SDK before any activity starts.
 */
public class WtApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.appInit(this);
        SdkManager.getInstance().loadMdidLibrary(this, SdkManager.OAID_TYPE);
    }
}
